package com.android.base.helper;

/**
 * When the app's start-up ended, in ms.
 */
public class HAppInitTime {

    public static long appEnd;
}
