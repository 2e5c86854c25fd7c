/*
 * Shows toasts on the application context and remembers the last text and the moment its display
 * should end, so that showOnce can skip a repeat.
 */
package com.android.base.helper;

import android.os.SystemClock;

import com.android.base.application.BaseApp;

public class Toast {

    private static final long SHORT_MS = 2000;

    private static String lastText;
    private static long lastUntil;

    public static void show(String text) {
        show(text, android.widget.Toast.LENGTH_SHORT, SHORT_MS);
    }

    public static void showLong(String text) {
        // Takes 3500 ms as the on-screen time of a long toast.
        show(text, android.widget.Toast.LENGTH_LONG, 3500);
    }

    /**
     * Not shown again while a toast with the same text is still on screen.
     */
    public static void showOnce(String text) {
        // For example, show("Hi") at uptime 10000 sets lastUntil to 12000, so showOnce("Hi") at
        // 11000 is skipped and at 12500 is shown.
        if (text != null && text.equals(lastText) && SystemClock.uptimeMillis() < lastUntil) {
            return;
        }
        show(text);
    }

    private static void show(String text, int duration, long ms) {
        lastText = text;
        // Every toast, including long ones, resets the window that showOnce checks.
        lastUntil = SystemClock.uptimeMillis() + ms;
        android.widget.Toast.makeText(BaseApp.instance(), text, duration).show();
    }
}
