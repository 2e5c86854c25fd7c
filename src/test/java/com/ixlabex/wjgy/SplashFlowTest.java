/*
 * Tests the launch flow under Robolectric against AppServer: first launch without a key, returning
 * launch with a key, SplashActivity, and the register bridge. Each test launches AppActivity
 * through AppTesting or builds SplashActivity, then advances the main looper clock or waits on a
 * condition. It then checks the stored ACCESS_KEY, App.user(), AdSDK's user properties and the
 * cc.NativeSDKTool scripts the bridge evaluated.
 */
package com.ixlabex.wjgy;

import static com.ixlabex.wjgy.AppTesting.scripts;
import static com.ixlabex.wjgy.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.base.helper.Pref;
import com.android.base.net.Host;
import com.android.base.net.RetrofitManager;
import com.coohua.adsdkgroup.AdSDK;
import com.ixlabex.wjgy.activity.SplashActivity;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.server.AppServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

/**
 * First launch, returning launch, SplashActivity and the register bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    @Before
    public void setUp() throws Exception {
        AppTesting.useServer();
    }

    @After
    public void tearDown() throws Exception {
        // One test points http.proxyPort at a closed port; putting the proxy back on AppServer
        // keeps later tests from inheriting that dead proxy.
        AppServer.start().useAsProxy();
    }

    @Test
    public void firstLaunchRegistersThenEndsTheSplash() {
        AppTesting.launchGame();
        // With no stored key, the splash only ends after registering, so this waits for the
        // onSplashAdDone(1) script rather than a fixed time.
        waitFor(() -> scripts().contains("cc.NativeSDKTool.onSplashAdDone(1)"));

        String key = Pref.get("ACCESS_KEY");
        // The key is hex, an underscore, then a decimal id. For example "3fa_42" splits to "42",
        // which the next lines expect as the AdSDK user id.
        assertTrue(key.matches("[0-9a-f]+_\\d+"));
        assertEquals(key, App.user().getAccessKey());
        assertEquals(Long.parseLong(key.split("_")[1]), AdSDK.instance().getUserProperty().getUserid());
        // The version-name callback is the first script evaluated, ahead of the splash-done
        // script.
        assertEquals("cc.NativeSDKTool.getAppVersionNameCallback({\"versionName\":\"1.3.0\"})", scripts().get(0));
    }

    @Test
    public void firstLaunchWithoutServerToastsAndRetriesEvery500Ms() throws Exception {
        // Binding port 0 picks a free port, and closing it at once leaves a port number where
        // nothing listens, so every request through the proxy fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Pooled connections to the earlier proxy are evicted; otherwise OkHttp could reuse one
        // and the register request would still succeed.
        RetrofitManager.getInstance().getOkHttp().connectionPool().evictAll();
        AppTesting.launchGame();
        waitFor(() -> "网络异常 请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        // Pref.get gives an empty string for a key that was never stored, so a failed register
        // leaves "".
        assertEquals("", Pref.get("ACCESS_KEY"));

        AppServer.start().useAsProxy();
        // The server is back, and 500 ms of looper time lets the scheduled retry fire and
        // register.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> !Pref.get("ACCESS_KEY").isEmpty());
    }

    @Test
    public void returningLaunchShowsTheSplashAdUntilItsTimeIsOver() {
        // A stored key skips registering; App.userId() is the part after the underscore, "7" here.
        Pref.edit().putString("ACCESS_KEY", "abc_7").apply();
        AppActivity activity = AppTesting.launchGame();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("7", App.userId());
        ViewGroup container = activity.findViewById(R.id.layout_splash_container);
        // The single child of the container is the splash ad view.
        assertEquals(1, container.getChildCount());
        assertFalse(activity.isSplashAdDone);

        // Three seconds of looper time run out the ad's timer, which ends the splash and removes
        // its container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isSplashAdDone);
        assertTrue(scripts().contains("cc.NativeSDKTool.onSplashAdDone(1)"));
        assertTrue(activity.findViewById(R.id.layout_splash_container) == null);
    }

    @Test
    public void splashActivityRegistersThenOpensTheGameAndFinishes() {
        // setup() runs create, start and resume; with no key the screen registers and then
        // finishes itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Pref.get("ACCESS_KEY"), App.user().getAccessKey());
    }

    @Test
    public void aClickedSplashAdEndsTheSplashOnce() {
        Pref.edit().putString("ACCESS_KEY", "abc_9").apply();
        AppActivity activity = AppTesting.launchGame();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) activity.findViewById(R.id.layout_splash_container)).getChildAt(0).performClick();

        // Six seconds is past the 3 s ad timer, so both the click and the timer have had the
        // chance to end the splash; the count must still be one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, scripts().stream().filter("cc.NativeSDKTool.onSplashAdDone(1)"::equals).count());
    }

    @Test
    public void aClickedSplashAdOpensTheGameOnce() {
        Pref.edit().putString("ACCESS_KEY", "abc_10").apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) splash.findViewById(R.id.layout_splash_container)).getChildAt(0).performClick();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        // getNextStartedActivity consumes the intent it returns, so a second null means the game
        // was started just once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashActivityWithKeyOpensTheGameWhenTheAdEnds() {
        Pref.edit().putString("ACCESS_KEY", "abc_8").apply();
        // In the production environment AdSDK is expected to run with debug off.
        Host.setCurrentEnv(Host.ENV_PRODUCTION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isFinishing());
        assertFalse(AdSDK.instance().isEnableDebug());

        // The key is already stored, so the screen waits out the 3 s ad before opening the game
        // and finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerBridgeStoresANewAnonymousKey() {
        AppTesting.launchGame();
        waitFor(() -> !Pref.get("ACCESS_KEY").isEmpty());
        String first = Pref.get("ACCESS_KEY");

        // The register bridge replaces the stored key; the id part must differ from the first one,
        // and App.user() must follow the new key.
        AppActivity.register();
        waitFor(() -> !Pref.get("ACCESS_KEY").equals(first));
        assertNotEquals(first.split("_")[1], Pref.get("ACCESS_KEY").split("_")[1]);
        assertEquals(Pref.get("ACCESS_KEY"), App.user().getAccessKey());
    }
}
