/*
 * Checks what application start-up restores from storage and what the first launch of the game
 * screen sets up. The first test stores a user and an env marker in Pref, clears the in-memory
 * user and reruns App.onCreate, so both must be read back from storage. The second points the app
 * at AppServer through AppTesting, launches AppActivity and checks its overlays, its start-up
 * permission request and its EventBus registration.
 */
package com.ixlabex.wjgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;

import com.android.base.helper.Pref;
import com.android.base.net.Host;
import com.ixlabex.wjgy.activity.SplashView;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.manager.helper.Api;
import com.ixlabex.wjgy.manager.helper.HPermission;

import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * App start-up and the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startUpTakesEnvFromPrefRestoresUserAndMakesChannel() {
        // Before onCreate is rerun, both env holders report release, so any change seen afterwards
        // comes from the stored "apiEnv" value.
        assertEquals("release", Host.currentEnv());
        assertEquals("release", Api.getCurrentEnv());

        // remember persists the user; nulling App.user then makes onCreate restore it from Pref,
        // and the id "42" is the part of the key after the underscore.
        App.user().setAccessKeyAndUserId("k_42").remember();
        Pref.edit().putString("apiEnv", "_test").apply();
        App.user = null;
        App app = (App) RuntimeEnvironment.getApplication();
        app.onCreate();

        // Host and Api keep the env differently: the stored "_test" is reported as "test" by Host
        // but unchanged by Api.
        assertEquals("test", Host.currentEnv());
        assertEquals("_test", Api.getCurrentEnv());
        assertEquals("42", App.userId());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("xygy_notifycation"));
    }

    @Test
    public void gameScreenAddsOverlaysAsksPermissionsAndRegistersForEvents() throws Exception {
        AppTesting.useServer();
        AppActivity activity = AppTesting.launchGame();

        assertSame(activity, AppActivity.myAct);
        assertNotNull(activity.findViewById(R.id.load_bg));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash overlay must be the last child of the content frame, so it is drawn above the
        // game view.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof SplashView);
        assertNotNull(AppActivity.wx_api);
        // All three start-up permissions are asked for in one request under the INIT code, in
        // exactly this order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(HPermission.PERMISSION_REQUEST_INIT, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        assertTrue(EventBus.getDefault().isRegistered(activity));
    }
}
