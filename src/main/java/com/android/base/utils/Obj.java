/*
 * Closes quietly: null is ignored and an IOException is printed, not rethrown.
 */
package com.android.base.utils;

import java.io.Closeable;
import java.io.IOException;

public class Obj {

    public static void close(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
