// Stand-in for the ad SDK (not to be had here): its crash report set-up. Bugly is not started: there is no network here.
package com.coohua.adsdkgroup.helper;

import android.content.Context;

public class SdkCrashReport {

    public static void initCrashReport(Context context, String buglyAppId) {
        android.util.Log.i("SdkCrashReport", "crash report not started: " + buglyAppId);
    }
}
