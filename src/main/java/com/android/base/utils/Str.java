/*
 * Null-safe text checks: null counts as empty, and two nulls are equal.
 */
package com.android.base.utils;

public class Str {

    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean notEmpty(CharSequence s) {
        return !empty(s);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
