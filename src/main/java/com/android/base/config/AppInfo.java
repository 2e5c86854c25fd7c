/*
 * Gathers device and install facts into public static fields that other code reads directly.
 * setTelephony fills imei, setVersion fills versionName and versionCode, and setNetwork fills mac.
 * The setters are independent and may run in any order. Each one overwrites only its own fields,
 * and until it runs those fields keep their initial values.
 */
package com.android.base.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

/**
 * Device and install facts that the requests and the game's script carry.
 */
public class AppInfo {

    public static String market = "default";
    public static String imei = "";
    public static String mac = "";
    public static String versionName = "";
    public static int versionCode;

    /**
     * The device id when READ_PHONE_STATE allows reading it, else "".
     */
    public static void setTelephony(Context context) {
        String id = null;
        // Checking the permission first means that without it imei is cleared rather than the call
        // throwing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // A null id, whether from no permission, an exception or the service, becomes "" so
        // readers never see null.
        imei = id == null ? "" : id;
    }

    public static void setVersion(Context context) {
        try {
            // Reads this app's own package with flags 0; if the lookup fails, versionName and
            // versionCode keep their previous values.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Wi-Fi MAC address, "" when there is none.
     */
    public static void setNetwork(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager or connection info falls through to "" instead of throwing.
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        mac = info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
