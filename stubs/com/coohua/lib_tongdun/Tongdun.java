// Stand-in for the Tongdun anti-fraud SDK (not to be had here): init works out a device black box
// on a background thread and leaves it in tdBlackBox.
package com.coohua.lib_tongdun;

import android.content.Context;

import java.util.UUID;

public class Tongdun {

    public static volatile String tdBlackBox;

    public static void init(Context context, boolean debug) {
        new Thread(() -> tdBlackBox = "td_" + UUID.randomUUID()).start();
    }
}
