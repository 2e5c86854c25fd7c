/*
 * Null-safe size: a null collection counts as 0.
 */
package com.android.base.utils;

import java.util.Collection;

public class Arr {

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
}
