/*
 * Forwards to android.util.Log after passing the message through String.valueOf, so a null message
 * is logged as "null".
 */
package com.android.base.helper;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
