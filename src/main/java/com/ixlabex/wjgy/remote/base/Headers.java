/*
 * Builds the common request header map, held in one static map that every call shares. Most
 * entries are filled on the first call and kept afterwards. gps is rewritten on every call, and
 * accessKey whenever the current user has a non-empty key. Each caller gets the same live map
 * instance.
 */
package com.ixlabex.wjgy.remote.base;

import android.os.Build;

import androidx.collection.ArrayMap;

import com.android.base.application.PkgModifyManager;
import com.android.base.config.AppInfo;
import com.android.base.helper.Pref;
import com.android.base.utils.Str;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.manager.helper.HLocation;

import java.util.Map;

public class Headers {


    /**
     * The same instance is returned every time, so any change a caller makes to it carries over
     * into later calls.
     */
    private static Map<String, Object> params = new ArrayMap<>();

    public static Map<String, Object> headers() {
        // Once a key exists, containsKey stays true, so the value read on the first call, even
        // null, is kept for the rest of the process.
        if (!params.containsKey("deviceId")) {
            params.put("deviceId", AppInfo.imei);
        }
        if (!params.containsKey("brand")) {
            params.put("brand", Build.MANUFACTURER);
        }
        if (!params.containsKey("bs")) {
            params.put("bs", "default");
        }
        if (!params.containsKey("appVersion")) {
            params.put("appVersion", "1.3.0");
        }
        if (!params.containsKey("os")) {
            params.put("os", "android");
        }
        if (!params.containsKey("channel")) {
            params.put("channel", AppInfo.market);
        }
        if (!params.containsKey("romVersion")) {
            params.put("romVersion", "default");
        }
        if (!params.containsKey("osVersion")) {
            params.put("osVersion", Build.VERSION.RELEASE);
        }
        if (!params.containsKey("pkg")) {
            params.put("pkg", "com.ixlabex.wjgy");
        }
        if (!params.containsKey("pkgId")) {
            params.put("pkgId", PkgModifyManager.strategy().pkgId());
        }
        if (!params.containsKey("appId")) {
            params.put("appId", PkgModifyManager.strategy().appId());
        }

        if (!params.containsKey("oaid")) {
            params.put("oaid", Pref.get("oaid", ""));
        }

        if (!params.containsKey("mac")) {
            params.put("mac", AppInfo.mac);
        }
        // Rebuilt on every call from the current location; for example, lat 30.5 and lon 114.3
        // give "30.5,114.3".
        params.put("gps", HLocation.getLat() + "," + HLocation.getLon());

        // accessKey is never removed here, so a key that was set stays in the map until a later
        // non-empty key overwrites it.
        if (App.user() != null) {
            String accessKey = App.user().getAccessKey();
            if (Str.notEmpty(accessKey)) {
                params.put("accessKey", accessKey);
            }
        }
        return params;
    }

}
