/*
 * Sends the app's analytics events. Each public method names an event and passes alternating keys
 * and values to track. track builds a JSONObject from those pairs and hands it to the
 * SensorsDataAPI shared instance.
 */
package com.ixlabex.wjgy.manager.helper.hit;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's analytics events.
 */
public class HHit {

    public static void Startup() {
        track("Startup");
    }

    public static void appPageView(String page) {
        track("AppPageView", "page", page);
    }

    public static void appClick(String category, String action) {
        track("AppClick", "category", category, "action", action);
    }

    public static void appClickGame(String category, String action, String name) {
        track("AppClick", "category", category, "action", action, "name", name);
    }

    public static void appStatus(String name, String value) {
        track("AppStatus", "name", name, "value", value);
    }

    public static void appUse(long start, long end, long duration) {
        // The times go in as long numbers, not strings.
        track("AppUse", "start", start, "end", end, "duration", duration);
    }

    public static void appPush(String action, String type, String content) {
        track("AppPush", "action", action, "type", type, "content", content);
    }

    private static void track(String event, Object... keysAndValues) {
        JSONObject properties = new JSONObject();
        try {
            // Reads the varargs two at a time, keys at even indexes; a trailing odd element is
            // dropped, so ("a", 1, "b") gives {"a":1}.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                // Keys must be Strings or the cast fails; a null value removes the key rather than
                // storing null.
                properties.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // On a JSONException the pairs already added are kept and the event is still sent.
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
