package com.android.base.helper;

import android.content.Context;

import java.io.File;

public class Storage {

    private final Context context;

    private Storage(Context context) {
        this.context = context;
    }

    public static Storage with(Context context) {
        return new Storage(context);
    }

    /**
     * The external cache folder, or the internal one when there is no external storage.
     */
    public File getExternalCacheDir() {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
