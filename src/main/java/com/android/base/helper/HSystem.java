/*
 * Small system helpers that read an asset as a bitmap and check whether this app's notifications
 * are enabled.
 */
package com.android.base.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationManagerCompat;

import com.android.base.application.BaseApp;
import com.android.base.utils.Obj;

import java.io.IOException;
import java.io.InputStream;

public class HSystem {

    /**
     * The bitmap of an asset file, or null when it can't be read.
     */
    public static Bitmap getImageFromAssetsFile(String fileName) {
        InputStream is = null;
        try {
            is = BaseApp.instance().getAssets().open(fileName);
            // decodeStream returns null when the bytes are not an image, so callers get null both
            // for this and for an IOException.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after either return, so the stream is always closed; Obj.close ignores the null
            // left when open itself threw.
            Obj.close(is);
        }
    }

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(BaseApp.instance()).areNotificationsEnabled();
    }
}
