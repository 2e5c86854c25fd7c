// Stand-in for the ad SDK (not to be had here): a loaded splash ad. The stand-in shows a plain view, reports its show, a click on the
// view, and then its time over after SHOW_MS.
package com.coohua.adsdkgroup.model.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coohua.adsdkgroup.callback.SplashAdListener;

public class CAdSplashData {

    public static final long SHOW_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;

    public void renderSplash(Activity activity, ViewGroup container) {
        TextView view = new TextView(activity);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }, SHOW_MS);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }
}
