// Stand-in for the MSA device-id SDK (not to be had here): its library loader.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
