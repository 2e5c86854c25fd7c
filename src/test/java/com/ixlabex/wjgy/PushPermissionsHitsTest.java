/*
 * Covers push delivery, notification channels, runtime permission flows, analytics hits and the
 * double-click guard. Push messages and client ids are fed in through PushManager, and the
 * resulting notifications are read from the shadow NotificationManager. Analytics hits are read
 * from the "SensorsData" log tag, where each line starts with the event name and a space.
 * Permission tests call the activity's and HPermission's result methods directly with granted or
 * denied results, then check the callbacks, requests and intents that follow.
 */
package com.ixlabex.wjgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.android.base.config.AppInfo;
import com.android.base.permission.OnRequestPermission;
import com.bytedance.sdk.openadsdk.activity.TTDelegateActivity;
import com.coohua.pushsdk.core.PushManager;
import com.ixlabex.wjgy.activity.SplashActivity;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.interfaces.NoDoubleClickListener;
import com.ixlabex.wjgy.manager.helper.HPermission;
import com.ixlabex.wjgy.push.HNotification;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Push, permissions and analytics hits.
 */
@RunWith(RobolectricTestRunner.class)
public class PushPermissionsHitsTest {

    /**
     * The permissions the game screen requests at start-up, in request order, so that grant arrays
     * line up with them.
     */
    private static final String[] STARTUP = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AppTesting.useServer();
        notifications = (NotificationManager) App.instance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Matching on the event name plus a space keeps a name from also matching longer event names
     * that start with it.
     */
    private static List<String> hits(String event) {
        return ShadowLog.getLogsForTag("SensorsData").stream().map(l -> l.msg)
                .filter(m -> m.startsWith(event + " ")).collect(Collectors.toList());
    }

    @Test
    public void passThroughPushBecomesANotificationThatOpensTheGame() {
        // Type "1" becomes a single notification on the app's channel; tapping it opens
        // AppActivity with the whole message in "notificationMsg".
        PushManager.deliver("{\"type\":\"1\",\"title\":\"T\",\"content\":\"C\",\"id\":\"9\"}");

        List<Notification> all = shadowOf(notifications).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("T", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("C", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("xygy_notifycation", n.getChannelId());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("notificationMsg").contains("\"title\":\"T\""));
    }

    @Test
    public void pushesWithoutATypeOrMalformedMakeNoNotification() {
        // Type "0", a missing type and text that is not JSON make no notification, yet each is
        // still logged as an AppPush hit, three in all.
        PushManager.deliver("{\"type\":\"0\",\"title\":\"T\"}");
        PushManager.deliver("{\"title\":\"T\"}");
        PushManager.deliver("not json");
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertEquals(3, hits("AppPush").size());
    }

    @Test
    public void clientIdBindsPushToTheUserOnlyWithStatus0() {
        // A client id with status 1 leaves the alias unbound; only status 0 binds it to the
        // current user id, "31" from key "k_31".
        App.user().setAccessKeyAndUserId("k_31");
        PushManager.deliverClientId("cid", 1);
        assertNotEquals("31", PushManager.boundAlias());
        PushManager.deliverClientId("cid", 0);
        assertEquals("31", PushManager.boundAlias());
    }

    @Test
    public void notificationChannelsAreMadeOnce() {
        // The first call creates five channels; after one is deleted, a second call does not bring
        // it back.
        HNotification.initChannel();
        assertEquals(5, shadowOf(notifications).getNotificationChannels().size());
        notifications.deleteNotificationChannel(HNotification.CHANNEL_ID_WEATHER);
        HNotification.initChannel();
        assertNull(notifications.getNotificationChannel(HNotification.CHANNEL_ID_WEATHER));
    }

    @Test
    public void grantedStartupPermissionsReadTheDeviceInfo() {
        // Clearing the version name first shows that the device info is read again once all three
        // permissions are granted; a successful AppClick hit is expected too.
        AppInfo.versionName = "";
        AppActivity activity = AppTesting.launchGame();
        shadowOf(App.instance()).grantPermissions(STARTUP);
        activity.onRequestPermissionsResult(HPermission.PERMISSION_REQUEST_INIT, STARTUP,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals("1.3.0", AppInfo.versionName);
        assertTrue(hits("AppClick").stream().anyMatch(h -> h.contains("\"action\":\"成功\"")));
    }

    @Test
    public void deniedStartupPermissionIsAskedAgainOrSentToSettings() {
        AppActivity activity = AppTesting.launchGame();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // While the rationale may still be shown, denying the first permission asks again under
        // the INIT code.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STARTUP[0], true);
        // Drains the intents started during launch, so the later read sees only the settings
        // screen.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(HPermission.PERMISSION_REQUEST_INIT, STARTUP, denied);
        assertEquals(HPermission.PERMISSION_REQUEST_INIT, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Once no rationale is shown, a denial opens the app details settings screen and shows a
        // toast that guides the user.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STARTUP[0], false);
        activity.onRequestPermissionsResult(HPermission.PERMISSION_REQUEST_INIT, STARTUP, denied);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("点击权限并打开"));

        AppInfo.versionName = "";
        shadowOf(App.instance()).grantPermissions(STARTUP);
        // Returning from settings with everything granted reads the device info, just as a direct
        // grant does.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("1.3.0", AppInfo.versionName);
    }

    @Test
    public void contactsCalendarAndCameraChecksCallBackOnce() {
        AppActivity game = AppTesting.launchGame();
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class).get();
        List<String> calls = new ArrayList<>();
        OnRequestPermission record = new OnRequestPermission() {
            @Override
            public void onGranted() {
                calls.add("granted");
            }

            @Override
            public void onDenied(boolean hasDenied, boolean fromSettings) {
                calls.add("denied " + fromSettings);
            }
        };
        shadowOf(App.instance()).grantPermissions(Manifest.permission.CAMERA);
        // With the camera already granted, the check returns true and calls onGranted at once.
        assertTrue(HPermission.checkCamera(screen, record));
        assertEquals(List.of("granted"), calls);

        // Contacts are not held, so the check returns false and waits; of the two denied results
        // only the first reaches a callback, with fromSettings false.
        assertFalse(HPermission.checkContacts(screen, record));
        int[] denied = {PackageManager.PERMISSION_DENIED};
        HPermission.onRequestPermissionsResult(game, HPermission.PERMISSION_REQUEST_CODE_CONTACTS,
                new String[]{Manifest.permission.READ_CONTACTS}, denied);
        HPermission.onRequestPermissionsResult(game, HPermission.PERMISSION_REQUEST_CODE_CONTACTS,
                new String[]{Manifest.permission.READ_CONTACTS}, denied);
        assertEquals(List.of("granted", "denied false"), calls);

        // A calendar permission granted while the user is away in settings is reported as
        // onGranted through onActivityResult.
        assertFalse(HPermission.checkCalender(screen, record));
        shadowOf(App.instance()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        HPermission.onActivityResult(game, HPermission.PERMISSION_REQUEST_CODE_CALENDER, Activity.RESULT_OK, null);
        assertEquals(List.of("granted", "denied false", "granted"), calls);
    }

    @Test
    public void hitsReachAnalyticsWithTheirProperties() {
        AppTesting.launchGame();
        AppActivity.hitClick("home", "open");
        AppActivity.hitPageView("shop");
        // Launching the game sends Startup hits and an AppStatus hit; hitClick and hitPageView
        // send their arguments as JSON properties.
        assertTrue(hits("Startup").size() > 0);
        assertTrue(hits("AppStatus").get(0).contains("\"name\":\"通知开启状态\""));
        assertTrue(hits("AppClick").stream().anyMatch(h -> h.contains("{\"category\":\"home\",\"action\":\"open\"}")));
        assertTrue(hits("AppPageView").stream().anyMatch(h -> h.contains("{\"page\":\"shop\"}")));
    }

    @Test
    public void goingToTheBackgroundTracksAppUse() throws Exception {
        // The session times recorded must fall between these two clock readings.
        long before = System.currentTimeMillis();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        AppTesting.register(game.get());
        // The 20 ms pause ensures a measurable session; stopping the screen sends exactly one
        // AppUse hit, whose duration equals end minus start.
        Thread.sleep(20);
        game.pause().stop();
        long after = System.currentTimeMillis();
        List<String> use = hits("AppUse");
        assertEquals(1, use.size());
        JSONObject times = new JSONObject(use.get(0).substring(use.get(0).indexOf('{'), use.get(0).indexOf('}') + 1));
        assertTrue(times.getLong("start") >= before && times.getLong("end") <= after);
        assertEquals(times.getLong("end") - times.getLong("start"), times.getLong("duration"));
        assertTrue(times.getLong("duration") >= 20);

        // Stopping an activity of the ad SDK sends no further AppUse hit.
        ActivityController<TTDelegateActivity> ad = Robolectric.buildActivity(TTDelegateActivity.class).setup();
        ad.pause().stop();
        assertEquals(1, hits("AppUse").size());
    }

    @Test
    public void clicksWithinASecondAreDropped() throws InterruptedException {
        List<View> clicks = new ArrayList<>();
        NoDoubleClickListener listener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks.add(v);
            }
        };
        View v = new View(App.instance());
        // The second click comes at once and is dropped; after 1050 ms, past the one-second
        // window, a click passes again.
        listener.onClick(v);
        listener.onClick(v);
        assertEquals(1, clicks.size());
        Thread.sleep(1050);
        listener.onClick(v);
        assertEquals(2, clicks.size());
    }
}
