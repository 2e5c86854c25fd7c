// Stand-in for the Sensors analytics SDK (not to be had here): nothing is sent; each tracked event
// is logged under the tag "SensorsData" with its properties.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class SensorsDataAPI {

    public static final String TAG = "SensorsData";

    private static SensorsDataAPI instance;

    private final String serverUrl;

    private SensorsDataAPI(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, SAConfigOptions options) {
        instance = new SensorsDataAPI(options.serverUrl);
        return instance;
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        return instance;
    }

    public void track(String event, JSONObject properties) {
        Log.i(TAG, event + " " + properties + " -> " + serverUrl);
    }
}
