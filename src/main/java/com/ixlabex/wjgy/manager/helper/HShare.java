/*
 * Builds an image for sharing and sends it to an app through an explicit ACTION_SEND intent. The
 * avatar download (56x56) finishes first, and its callback starts the Glide download of the
 * background, falling back to a bundled asset when that fails. The nickname, a label, the user ID
 * and the resized avatar are then drawn at "x,y" positions taken from ShareInfo. A non-null finish
 * callback receives the finished bitmap; otherwise the bitmap is written to a file in the external
 * cache and shared to the component the channel names. The remaining helpers turn a file into a
 * shareable URI and a bitmap into bytes or a file.
 */
package com.ixlabex.wjgy.manager.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.android.base.helper.HSystem;
import com.android.base.helper.Storage;
import com.android.base.helper.Toast;
import com.android.base.helper.Ui;
import com.android.base.utils.DCall;
import com.android.base.utils.Obj;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.model.ShareInfo;
import com.ixlabex.wjgy.utils.AppFileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class HShare {

    /**
     * The request code for startActivityForResult in both share methods.
     */
    public static final int REQUEST_CODE_SHARE = 101;
    /**
     * Matched in the switch of shareMomentRNoAppId; any other channel value draws the image but
     * shares nothing.
     */
    public static final String SHARE_CHANNEL_WX = "wechat";
    public static final String SHARE_CHANNEL_MOMENT = "moment";

    public static void shareTo(final Activity activity, final ShareInfo shareInfo, final String shareChannel,
                                 final DCall<Bitmap> finish) {
        // Chaining the downloads means both bitmaps exist before any drawing begins.
        HImages.downloadAvatar(shareInfo.userHeadImg, 56, 56, rAvatar -> downloadRNoAppIdBackground(activity, shareInfo, rAvatar, shareChannel, finish));
    }

    public static void downloadRNoAppIdBackground(final Activity activity, ShareInfo shareInfo, final Bitmap rAvatar,
                                               final String shareChannel, final DCall<Bitmap> finish) {
        HImages.glideDownloadBitmap(App.instance(), shareInfo.bgImage, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                shareMomentRNoAppId(activity, shareInfo, resource, rAvatar, shareChannel, finish);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The bundled asset takes the place of the failed download, so the drawing and
                // sharing still go ahead.
                Bitmap rb = HSystem.getImageFromAssetsFile("share_default_bg.webp");
                shareMomentRNoAppId(activity, shareInfo, rb, rAvatar, shareChannel, finish);
            }
        });
    }

    private static void shareMomentRNoAppId(Activity activity, ShareInfo shareInfo, Bitmap background, Bitmap rAvatar, String shareChannel, DCall<Bitmap> finish) {
        // Returns without calling finish, so a caller waiting on it gets no result.
        if (null == background || activity == null) {
            return;
        }

        // One Paint is reused: the first two texts are drawn bold and white at 48, then its size
        // and colour change to 72 and yellow for the user ID, so the order of these steps matters.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(48);
        p.setFakeBoldText(true);
        p.setColor(Color.parseColor("#FFFFFF"));

        // Each position string must be "x,y": "120,300" draws at x=120, y=300, and a malformed
        // value makes parseInt throw.
        String[] nickNameXY = shareInfo.nickNameXy.split(",");
        background = HImages.drawText(background, shareInfo.nickName, Integer.parseInt(nickNameXY[0]),
                Integer.parseInt(nickNameXY[1]), p);
        String[] yqmStrXY = shareInfo.yqmStrXy.split(",");
        background = HImages.drawText(background, "邀请码:", Integer.parseInt(yqmStrXY[0]), Integer.parseInt(yqmStrXY[1]),
                p);
        p.setTextSize(72);
        p.setColor(Color.parseColor("#fff000"));
        String[] userIdXY = shareInfo.userIdXy.split(",");
        background = HImages.drawText(background, shareInfo.userId, Integer.parseInt(userIdXY[0]),
                Integer.parseInt(userIdXY[1]), p);
        String[] avatarXY = shareInfo.avatarXy.split(",");
        // The avatar is scaled to 55dp on each side, whatever size was downloaded.
        background = HImages.drawBitmap(background,
                HImages.resizeImage(rAvatar, Ui.dip2px(55), Ui.dip2px(55)), Integer.parseInt(avatarXY[0]),
                Integer.parseInt(avatarXY[1]));

        // A caller that passes finish takes the bitmap and handles it itself, and no share intent
        // is sent.
        if (finish != null) {
            finish.back(background);
            return;
        }

        switch (shareChannel) {
            case SHARE_CHANNEL_WX:
                // Both channels write to the same file, share_0.png, so each share overwrites the
                // last one.
                shareWXImage(activity, getFileByBitmap(background, 0));
                break;
            case SHARE_CHANNEL_MOMENT:
                shareMomentImage(activity, "", getFileByBitmap(background, 0));
                break;
            default:
                break;
        }
    }

    public static void shareWXImage(Activity activity, final File file) {
        shareImageTo(activity, file, componentNameWX());
    }

    /**
     * A fixed package and activity pair, so the intent goes only to that component and is not
     * resolved through a chooser.
     */
    public static ComponentName componentNameWX() {
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }

    public static ComponentName componentNameWXCircle() {
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    public static ComponentName componentNameQQ() {
        return new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    }

    public static void shareImageTo(Activity activity, final File file, ComponentName componentName) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(App.instance().getApplicationContext(),
                    AppFileProvider.class.getName(), file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setComponent(componentName);
        // Thrown when the target component is not installed; it is caught and shown as a toast.
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.show("未安装微信");
        }
    }

    public static void shareMomentImage(Activity activity, String description, final File file) {
        if (activity == null || null == file) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Carries the description text in the "Kdescription" extra; shareMomentRNoAppId passes
            // an empty string.
            intent.putExtra("Kdescription", description);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(App.instance().getApplicationContext(),
                        AppFileProvider.class.getName(), file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setComponent(componentNameWXCircle());
            activity.startActivityForResult(intent, REQUEST_CODE_SHARE);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.show("未安装微信");
        }
    }

    private static String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. The bitmap is recycled only after
     * compressing, and a caller that sets needRecycle must not use bmp afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static File getFileByBitmap(Bitmap bm, int bitmapid) {
        // Files go in a sharePic subfolder of the external cache; mkdir creates only that last
        // folder.
        String storagePath = Storage.with(App.instance()).getExternalCacheDir().getPath() + File.separator + "sharePic";
        File fileDir = new File(storagePath);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        File file = new File(storagePath + File.separator + "share_" + bitmapid + ".png");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // A null bitmap still leaves an empty file that gets returned, and after a
            // FileNotFoundException the returned File may not exist.
            if (bm != null) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            Obj.close(fileOutputStream);
        }
        return file;
    }

}
