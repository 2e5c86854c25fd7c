// Stand-in for the ad SDK (not to be had here): its string helper.
package com.coohua.adsdkgroup.utils;

public class BStr {

    public static boolean empty(String s) {
        return s == null || s.length() == 0;
    }
}
