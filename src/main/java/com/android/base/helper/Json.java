/*
 * One Gson instance shared by every caller in the app.
 */
package com.android.base.helper;

import com.google.gson.Gson;

public class Json {

    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }
}
