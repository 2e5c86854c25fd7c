/*
 * Robolectric tests that drive the game activity's static ad methods and then check three things:
 * the script calls sent to the game, read through AppTesting.scripts and lastScript, the views
 * added or removed, and AdManager's SDK setup. Private fields and methods are reached with
 * ReflectionHelpers to fire SDK callbacks directly.
 */
package com.ixlabex.wjgy;

import static com.ixlabex.wjgy.AppTesting.lastScript;
import static com.ixlabex.wjgy.AppTesting.scripts;
import static com.ixlabex.wjgy.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.base.net.Host;
import com.coohua.adsdkgroup.AdSDK;
import com.coohua.adsdkgroup.activity.ReadTaskActivity;
import com.coohua.adsdkgroup.callback.AdEventListener;
import com.coohua.adsdkgroup.callback.RewardVideoAdListener;
import com.coohua.adsdkgroup.model.CAdData;
import com.coohua.adsdkgroup.model.CAdDataGdtTemplate;
import com.coohua.adsdkgroup.model.video.CAdVideoData;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.manager.AdManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Image ads, rewarded video, read task and AdManager, through the ad SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Called before the launch so the game starts against the server that AppTesting.useServer
        // prepares.
        AppTesting.useServer();
        activity = AppTesting.launchGame();
        // Blocks until isSplashAdDone, so each test begins after the splash ad step.
        waitFor(() -> activity.isSplashAdDone);
    }

    private static void idle() {
        // The ad calls' UI work runs only when the main looper is idled, so assertions on views
        // and scripts come after idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imageAdIsReportedAndRenderedIntoItsPlaceholder() {
        // Status 1 for the view leaves the rendered placeholder VISIBLE; imageAdCallbacksAndStates
        // shows that 0 leaves it INVISIBLE.
        AppActivity.viewOpenStatus("home", 1);
        AppActivity.renderImageAd("home", 300, 200, 0.1f);
        idle();

        // A successful render reports code "1" together with the view name.
        assertTrue(scripts().contains("cc.NativeSDKTool.imageAdResultWithName({\"code\":\"1\",\"viewName\":\"home\"})"));
        View ad = activity.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Ad 1000582", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_native).getVisibility());

        // Clicking the view tagged CLOSE_TAG removes the whole placeholder, not just hides it.
        ad.findViewWithTag(CAdData.CLOSE_TAG).performClick();
        idle();
        assertNull(activity.findViewById(R.id.ad_layout));
    }

    @Test
    public void imageAdCallbacksAndStates() {
        AppActivity.viewOpenStatus("shop", 0);
        AppActivity.renderImageAdToBottom("shop", 300, 100, 0f);
        idle();
        assertTrue(scripts().contains("cc.NativeSDKTool.imageAdResultWithName({\"code\":\"1\",\"viewName\":\"shop\"})"));
        // With status 0 the ad still renders and reports success, but its placeholder stays
        // INVISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad_layout).getVisibility());
        AppActivity.closeImageAd();
        idle();
        assertNull(activity.findViewById(R.id.ad_layout));

        AppActivity.viewOpenStatus("shop", 1);
        AppActivity.renderImageAd("shop", 300, 200, 0f);
        idle();
        // Takes the listener held by the private cAdData so SDK events can be fired by hand.
        AdEventListener events = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cAdData"), "adEventListener");
        events.timeOver();
        // Both the timeout and the render failure report the nameless imageAdResult(0).
        assertEquals("cc.NativeSDKTool.imageAdResult(0)", lastScript());
        events.onRenderFail();
        assertEquals("cc.NativeSDKTool.imageAdResult(0)", lastScript());
        // Closing from the SDK side removes the placeholder just like the close button.
        events.onAdClose();
        idle();
        assertNull(activity.findViewById(R.id.ad_layout));
    }

    @Test
    public void renderTypesPickTheirContainer() {
        AppActivity.viewOpenStatus("t", 1);
        AppActivity.renderImageAd("t", 300, 200, 0f);
        idle();
        // Swaps in a template ad and calls the private renderAd again on the existing placeholder.
        ReflectionHelpers.setField(activity, "cAdData", new CAdDataGdtTemplate(activity, 5));
        ReflectionHelpers.callInstanceMethod(activity, "renderAd");
        View draw = activity.findViewById(com.android.base.R.id.container);
        assertEquals(View.VISIBLE, draw.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.container_native).getVisibility());
        // This ad type uses the base library's container, hides container_native and adds left
        // padding.
        assertTrue(draw.getPaddingLeft() > 0);

        ReflectionHelpers.setField(activity, "cAdData", new CAdData(activity, 6) {
            @Override
            public int getRenderType() {
                // Render type 2 also uses the container.
                return 2;
            }
        });
        // Padding is reset so the next check shows whether type 2 adds any; it stays 0.
        draw.setPadding(0, 0, 0, 0);
        ReflectionHelpers.callInstanceMethod(activity, "renderAd");
        assertEquals(View.VISIBLE, draw.getVisibility());
        assertEquals(0, draw.getPaddingLeft());
    }

    @Test
    public void releaseUsesTheReleasePositionAndAFailedLoadRemovesThePlaceholder() {
        // With debug off the title changes from "Ad 1000582" to "Ad 1000490", which is what the
        // test name calls the release position.
        AdSDK.instance().setEnableDebug(false);
        AppActivity.viewOpenStatus("x", 1);
        AppActivity.renderImageAd("x", 300, 200, 0f);
        idle();
        assertEquals("Ad 1000490", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        AppActivity.closeImageAd();

        // After re-init with nulls the render fails: the placeholder is removed and code "0" is
        // reported with the view name.
        AdSDK.instance().init(null, null, 0, null);
        AppActivity.renderImageAd("x", 300, 200, 0f);
        idle();
        assertNull(activity.findViewById(R.id.ad_layout));
        assertEquals("cc.NativeSDKTool.imageAdResultWithName({\"code\":\"0\",\"viewName\":\"x\"})", lastScript());
    }

    @Test
    public void rewardedVideoReportsShownThenClosed() {
        AppActivity.renderVideoAd(1000584);
        idle();
        // Checks order, not just presence: the last two scripts must be result 1 (shown) and then
        // 2 (closed).
        assertEquals(java.util.Arrays.asList("cc.NativeSDKTool.videoAdResult(1)", "cc.NativeSDKTool.videoAdResult(2)"),
                scripts().subList(scripts().size() - 2, scripts().size()));
    }

    @Test
    public void rewardedVideoFailuresReport0() {
        // Id 0 gives result 0.
        AppActivity.renderVideoAd(0);
        idle();
        assertEquals("cc.NativeSDKTool.videoAdResult(0)", lastScript());

        // Swaps in a fresh video ad and plays it through the private playVideoAd to reach its
        // listener.
        ReflectionHelpers.setField(activity, "cAdVideoData", new CAdVideoData());
        ReflectionHelpers.callInstanceMethod(activity, "playVideoAd");
        RewardVideoAdListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cAdVideoData"), "listener");
        // Counting the scripts before the skip proves that a skip adds exactly one script, result
        // 0.
        int before = scripts().size();
        listener.onSkipped();
        assertEquals("cc.NativeSDKTool.videoAdResult(0)", lastScript());
        assertEquals(before + 1, scripts().size());

        ReflectionHelpers.setField(activity, "cAdVideoData", new CAdVideoData() {
            @Override
            public int getRenderType() {
                // A video ad of render type 2 gets result 0 straight from playVideoAd.
                return 2;
            }
        });
        ReflectionHelpers.callInstanceMethod(activity, "playVideoAd");
        assertEquals("cc.NativeSDKTool.videoAdResult(0)", lastScript());
    }

    @Test
    public void readTaskInTheBrowserCompletesAfterItsSeconds() {
        // With the second argument 1 the task opens the URL in an outside browser through the app
        // context and reports nothing until time passes.
        AppActivity.startZkRead("http://read.example/a", 1, 10, 2, "zk");
        idle();
        Intent browser = shadowOf(App.instance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertFalse(scripts().contains("cc.NativeSDKTool.zkTaskResult(1)"));

        // Idling for the same 10 seconds given as the third argument completes the task with
        // result 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("cc.NativeSDKTool.zkTaskResult(1)", lastScript());
        // The completion also logs an analytics event whose name is the fifth argument, "zk".
        assertTrue(ShadowLog.getLogsForTag("SensorsData").stream().anyMatch(l -> l.msg.contains("\"name\":\"zk\"")));
    }

    @Test
    public void readTaskScreenCompletesOrFailsWhenLeftEarly() {
        // With the second argument 0 the activity starts ReadTaskActivity itself instead of a
        // browser.
        AppActivity.startZkRead("http://read.example/b", 0, 5, 2, "zk");
        idle();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadTaskActivity.class.getName(), read.getComponent().getClassName());

        ActivityController<ReadTaskActivity> screen = Robolectric.buildActivity(ReadTaskActivity.class, read).setup();
        // Leaving the screen before its 5 seconds are up reports result 0.
        screen.pause().stop().destroy();
        assertEquals("cc.NativeSDKTool.zkTaskResult(0)", lastScript());

        Robolectric.buildActivity(ReadTaskActivity.class, read).setup();
        // A second screen that stays open for the full 5 seconds reports result 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("cc.NativeSDKTool.zkTaskResult(1)", lastScript());
    }

    @Test
    public void adManagerSetsUpTheSdkForTheUser() {
        // Clears the SDK's user property first, so the asserted values come only from AdManager.
        AdSDK.instance().upDateUserProperty(null);
        App.user().setAccessKeyAndUserId("k_77");
        AdManager.updateUserId();
        assertTrue(AdManager.adSdkIsValid());
        // The access key "k_77" ends up as user id 77 in the SDK; debug is on outside production.
        assertEquals(77, AdSDK.instance().getUserProperty().getUserid());
        assertTrue(AdSDK.instance().isEnableDebug());

        App.user().setUserId(null);
        // A null user id resets the SDK's user id to 0.
        AdManager.updateUserId();
        assertEquals(0, AdSDK.instance().getUserProperty().getUserid());

        Host.setCurrentEnv(Host.ENV_PRODUCTION);
        AdSDK.instance().upDateUserProperty(null);
        // After switching to production and clearing the property, ensureAdSdkIsValid sets the SDK
        // up again with debug off.
        AdManager.ensureAdSdkIsValid();
        assertFalse(AdSDK.instance().isEnableDebug());
    }
}
