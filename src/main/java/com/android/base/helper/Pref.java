/*
 * Keeps every read and write in one private SharedPreferences file named after the package.
 * Rememberable objects are stored as Gson JSON under their own rememberKey and are read back by
 * class name.
 */
package com.android.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.base.application.BaseApp;

/**
 * The app's one SharedPreferences file, and objects remembered in it as JSON.
 */
public class Pref {

    private static SharedPreferences preferences() {
        BaseApp app = BaseApp.instance();
        // The file name comes from the package name, so every caller in the app shares the same
        // file.
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        return preferences().getString(key, def);
    }

    public static SharedPreferences.Editor edit() {
        return preferences().edit();
    }

    public static Rememberable remember(Rememberable r) {
        // apply() returns before the write reaches disk; reads made through preferences() already
        // see the new value.
        edit().putString(r.rememberKey(), Json.gson().toJson(r)).apply();
        return r;
    }

    public static Rememberable forget(Rememberable r) {
        edit().remove(r.rememberKey()).apply();
        return r;
    }

    public static <T> T remembered(Class<T> type) {
        // Looks up the fully qualified class name, so this finds only objects whose rememberKey
        // equals that name; it returns null when nothing is stored.
        String json = get(type.getName(), null);
        return json == null ? null : Json.gson().fromJson(json, type);
    }

    public interface Rememberable {

        Rememberable remember();

        Rememberable forget();

        String rememberKey();
    }
}
