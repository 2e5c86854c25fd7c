/*
 * Posts local notifications for parsed push messages and creates the app's notification channels
 * on Android O and later. makeNotification serializes the PushMsg into an intent for AppActivity,
 * so tapping the notification opens that activity with the message JSON. initChannel registers
 * four channels when the news channel does not exist yet. Both methods go through the application
 * instance from App.
 */
package com.ixlabex.wjgy.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.base.helper.Json;
import com.ixlabex.wjgy.R;
import com.ixlabex.wjgy.application.App;

import java.util.Random;

import org.cocos2dx.javascript.AppActivity;

public class HNotification {
    private static final String XIAOMI = "Xiaomi";

    public static final String CHANNEL_ID_NEWS = "txw_news";
    public static final String CHANNEL_NAME_NEWS = "新闻";

    public static final String CHANNEL_ID_WEATHER = "txw_weather";
    public static final String CHANNEL_NAME_WEATHER = "天气";

    public static final String CHANNEL_ID_STATE = "txw_state";
    public static final String CHANNEL_NAME_STATE = "状态信息";

    public static final String CHANNEL_ID_DOWNLOAD = "txw_download";
    public static final String CHANNEL_NAME_DOWNLOAD = "下载进度";

    /**
     * Static synchronized, so concurrent calls are locked on the class and run one at a time; the
     * method returns quietly when no NotificationManager is available.
     */
    public static synchronized void makeNotification(PushMsg msg) {
        NotificationManager mNotificationManager = (NotificationManager)App.instance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }

        Intent intent = new Intent(App.instance(), AppActivity.class);
        // AppActivity receives the whole message as a JSON string under the extra
        // "notificationMsg".
        intent.putExtra("notificationMsg", Json.gson().toJson(msg));
        // NEW_TASK is required to start an activity from the application context; CLEAR_TOP with
        // SINGLE_TOP reuses an AppActivity already on top instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // PendingIntents are matched by the intent's action but not its extras, so a unique action
        // per call keeps each notification's PendingIntent separate.
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        // With request code 0 and FLAG_UPDATE_CURRENT, intents that shared an action would
        // overwrite each other's extras; the unique action set above prevents that.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.instance(),0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(App.instance(),"xygy_notifycation");
            notifyBuilder.setContentTitle(msg.title)
                    .setContentText(msg.content)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true).setWhen(System.currentTimeMillis());
            notifyBuilder.setContentIntent(pendingIntent);

            // The priority sets importance below Android O; from O onward the notification
            // channel's importance applies instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notifyBuilder.setPriority(Notification.PRIORITY_MAX);
            }
            Notification notification = notifyBuilder.build();

            //添加默认震动
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // A random id gives each notification its own slot, whereas a repeated id would
            // replace the earlier notification.
            mNotificationManager.notify(new Random().nextInt(), notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initChannel() {
        // Channels exist only from Android O on, so older versions skip this entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager)App.instance().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = mNotificationManager.getNotificationChannel(CHANNEL_ID_NEWS);
            // The news channel serves as a marker for all four: if it exists, none of the channels
            // are created again.
            if (null == mChannel) {
                mChannel = new NotificationChannel(CHANNEL_ID_NEWS, CHANNEL_NAME_NEWS, NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(mChannel);

                mChannel = new NotificationChannel(CHANNEL_ID_WEATHER, CHANNEL_NAME_WEATHER, NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(mChannel);

                mChannel = new NotificationChannel(CHANNEL_ID_STATE, CHANNEL_NAME_STATE, NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(mChannel);

                // Low importance keeps the download channel's notifications from making a sound or
                // popping up.
                mChannel = new NotificationChannel(CHANNEL_ID_DOWNLOAD, CHANNEL_NAME_DOWNLOAD, NotificationManager.IMPORTANCE_LOW);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
    }

}
