// Stand-in for the ad SDK (not to be had here): its debug switch.
package com.coohua.adsdkgroup.helper;

public class Log {

    public static boolean enableDebug;
}
