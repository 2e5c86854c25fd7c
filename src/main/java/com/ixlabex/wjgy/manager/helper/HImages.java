package com.ixlabex.wjgy.manager.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.base.utils.DCall;
import com.android.base.utils.Str;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixlabex.wjgy.R;
import com.ixlabex.wjgy.application.App;

/**
 * Loading and composing the bitmaps of the share image.
 */
public class HImages {

    /**
     * Hands back the avatar at w x h, or the launcher icon when there is no URL or it fails to load.
     */
    public static void downloadAvatar(String url, int w, int h, final DCall<Bitmap> call) {
        if (Str.empty(url)) {
            call.back(launcherIcon());
            return;
        }
        Glide.with(App.instance()).asBitmap().load(url).into(new SimpleTarget<Bitmap>(w, h) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                call.back(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                call.back(launcherIcon());
            }
        });
    }

    private static Bitmap launcherIcon() {
        return BitmapFactory.decodeResource(App.resources(), R.mipmap.ic_launcher);
    }

    public static void glideDownloadBitmap(Context context, int resId, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(resId).into(target);
    }

    /**
     * A copy of the bitmap with the text drawn at x, y (its baseline).
     */
    public static Bitmap drawText(Bitmap bitmap, String text, int x, int y, Paint paint) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (text != null) {
            new Canvas(result).drawText(text, x, y, paint);
        }
        return result;
    }

    /**
     * A copy of the background with the bitmap drawn with its top left at x, y.
     */
    public static Bitmap drawBitmap(Bitmap background, Bitmap bitmap, int x, int y) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(bitmap, x, y, null);
        return result;
    }

    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
