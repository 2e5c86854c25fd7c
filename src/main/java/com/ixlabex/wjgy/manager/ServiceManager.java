/*
 * Shared int values kept in public static fields that are not final, so any code can change them.
 * oreo() returns true on Android O (API 26) and above.
 */
package com.ixlabex.wjgy.manager;

import android.os.Build;

public class ServiceManager {

    public static int NOTIFICATION_NEWS = 30002;

    public static int LOCAL = 30003;

    public static int REMOTE = 30004;

    public static int INITIALIZE = 30005;

    public static int KEEPLIVE = 1;

    public static boolean oreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

}
