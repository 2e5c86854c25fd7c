/*
 * Counts started activities to detect when the app moves to the foreground and to the background.
 * It calls the listener's onFront and onBack at those two transitions. The time of entering the
 * foreground is kept in appStart. On going to the background, the start time, end time and
 * duration are sent to HHit.appUse. The background report is skipped when the last activity to
 * stop is TTDelegateActivity, matched by simple class name.
 */
package com.ixlabex.wjgy.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.activity.TTDelegateActivity;
import com.ixlabex.wjgy.manager.helper.hit.HHit;

public class HActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private long appStart;
    private int mActivityCount;
    private boolean mIsAppForeground;
    private OnAppStatusListener mListener;

    public interface OnAppStatusListener {
        void onFront();
        void onBack();
    }

    HActivityLifecycle(OnAppStatusListener listener) {
        mListener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityCount++;
        // The foreground entry happens only once per cycle. For example, a count going from 0 to 1
        // calls onFront and resets appStart, while going from 1 to 2 does nothing.
        if (mActivityCount > 0 && !mIsAppForeground) {
            mIsAppForeground = true;
            mListener.onFront();
            appStart = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        mActivityCount--;
        // The flag is cleared before the TTDelegateActivity check. So in that case the next start
        // calls onFront and resets appStart, while the background span that just ended is never
        // reported.
        if (mActivityCount <= 0) {
            mIsAppForeground = false;
            long appEnd = System.currentTimeMillis();
            if (activity.getClass().getSimpleName().equals(TTDelegateActivity.class.getSimpleName())) return;
            mListener.onBack();
            // The duration is in milliseconds. For example, entering the foreground at 1000 and
            // leaving at 61000 sends 60000.
            HHit.appUse(appStart,appEnd,appEnd-appStart);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
