/*
 * Application subclass that keeps the signed-in User in a static field and starts the app's
 * libraries. initCurrent picks the API environment from a stored preference. init then sets up the
 * device identifier library, loads the user, creates the notification channel and the RxJava error
 * handler, tunes Glide, and starts analytics, the foreground/background tracker, crash reporting
 * and push. The static helpers userId, mobile, isAnonymous and isRestrict all read through user().
 * They therefore only work after init has loaded the user and before tini clears it.
 */
package com.ixlabex.wjgy.application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.android.base.application.BaseApp;
import com.android.base.application.PkgModifyManager;
import com.android.base.helper.HAppInitTime;
import com.android.base.helper.Log;
import com.android.base.helper.Pref;
import com.android.base.helper.RAMModels;
import com.android.base.net.Host;
import com.android.base.utils.Str;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bun.miitmdid.core.JLibrary;
import com.coohua.adsdkgroup.helper.SdkCrashReport;
import com.coohua.pushsdk.core.PushManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.ixlabex.wjgy.manager.helper.Api;
import com.ixlabex.wjgy.manager.helper.HPermission;
import com.ixlabex.wjgy.manager.helper.HLocation;
import com.ixlabex.wjgy.support_tech.oaid.MiitHelper;

import io.reactivex.plugins.RxJavaPlugins;

public class App extends BaseApp {

    /**
     * Null until init assigns it and null again after tini. The helpers below use it without a
     * null check, so outside that window they throw NullPointerException.
     */
    public static User user;
    /**
     * Set once, when the class is loaded, so it marks process start rather than the moment init
     * runs.
     */
    public static long createTime = System.currentTimeMillis();

    public static User user() {
        return user;
    }

    public static String userId() {
        return user().getUserId();
    }

    public static String mobile() {
        return user().getMobile();
    }

    /**
     * A user whose wx code is empty counts as anonymous. This is also the case for the blank User
     * that recent() returns when nothing is stored.
     */
    public static boolean isAnonymous() {
        return Str.empty(user().getWxCode());
    }

    public static boolean isRestrict() {
        return user().isRestricted();
    }

    public static Resources resources() {
        return instance().getResources();
    }

    @Override
    protected void initCurrent() {
        // With no stored "apiEnv", both Host and Api fall back to "release". Otherwise both get
        // the same stored value, which keeps the two in step.
        String current = Pref.get("apiEnv");
        if (Str.empty(current)) {
            Host.setCurrentEnv("release");
            Api.setCurrentEnv("release");
        } else {
            Host.setCurrentEnv(current);
            Api.setCurrentEnv(current);
        }
    }

    @Override
    protected void init() {
        // Runs only on Android O and above. Any exception is printed and init carries on with the
        // remaining steps.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                JLibrary.InitEntry(App.instance());
                MiitHelper.getInstance().init(App.instance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PkgModifyManager.abt.getInstance();
        // recent() returns either the stored user or a new blank one, so user is non-null from
        // here until tini.
        user = User.recent();
        initChannel();
        // A global handler makes RxJava log errors it cannot deliver to a subscriber instead of
        // rethrowing them on the thread. A null error is logged with a fixed message.
        RxJavaPlugins.setErrorHandler(e -> {
            Log.d("RxJava-ErrorHandler", e != null ? e.getMessage() : "subscriber error");
        });
        // LOW makes Glide use smaller memory caches than its default.
        Glide.get(this).setMemoryCategory(MemoryCategory.LOW);
        // Analytics sends to the URL from Host.apiHit, so initCurrent must already have chosen the
        // environment. The SDK's own logging is turned off.
        SAConfigOptions options = new SAConfigOptions(Host.apiHit());
        options.enableLog(false);
        SensorsDataAPI.sharedInstance(this, options);
        HAppInitTime.appEnd = System.currentTimeMillis();
        // Both listener methods are empty. HActivityLifecycle still reports foreground time to
        // HHit by itself.
        registerActivityLifecycleCallbacks(new HActivityLifecycle(new HActivityLifecycle.OnAppStatusListener() {
            @Override
            public void onFront() {

            }

            @Override
            public void onBack() {

            }
        }));
        SdkCrashReport.initCrashReport(App.instance, buglyAppId());
        // The push receiver is named by its class name as a string, so renaming that class
        // requires changing this string too.
        PushManager.initPush(instance(), getPackageName(), "com.ixlabex.wjgy.push.CHReceiver");
    }

    @Override
    protected void tini() {
        user = null;
    }

    @Override
    public String getApplicationId() {
        return "com.ixlabex.wjgy";
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String buglyAppId() {
        return PkgModifyManager.strategy().buglyAppId();
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // end() clears the identity fields and removes the stored copy. The App.user object stays
        // non-null, which keeps the static helpers usable after logout.
        user().end();
        // Both keys are removed so the values stored under them are not carried over past logout.
        Pref.edit().remove("lbs_dayOfYear").apply();
        Pref.edit().remove("upload_apps_dayOfYear").apply();
        RAMModels.getInstance().clear();//清除应用内缓存
    }

    public static void finish() {
        HPermission.release();
        RAMModels.getInstance().clear();
        HLocation.getInstance().removeOnGetLocationListener();
    }

    /**
     * The channel is created only when no channel with this id exists. Its id and its user-visible
     * name are the same string.
     */
    private void initChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) App.instance().getSystemService(Context.NOTIFICATION_SERVICE);
            String id = "xygy_notifycation";
            String name = "xygy_notifycation";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(id);
            if (notificationChannel == null) {
                NotificationChannel policeChannel = new NotificationChannel(id, name, importance);
                notificationManager.createNotificationChannel(policeChannel);
            }
        }
    }

}
