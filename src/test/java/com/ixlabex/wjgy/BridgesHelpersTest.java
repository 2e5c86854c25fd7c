/*
 * Exercises the static bridges that AppActivity offers the game script, and the helpers around
 * them. Before each test, setUp points the app at AppServer and launches a fresh game screen, so
 * the bridges act on that activity. Each bridge answers by evaluating a script, which the tests
 * read back from the bridge's log tag with AppTesting.lastScript. The later tests cover logout and
 * finish clean-up, user rendering, animators, string events on the EventBus, API failure handling,
 * ResponseObserver bookkeeping and how Host and Api map env names to servers.
 */
package com.ixlabex.wjgy;

import static com.ixlabex.wjgy.AppTesting.lastScript;
import static com.ixlabex.wjgy.AppTesting.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.Animator;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.helper.Pref;
import com.android.base.helper.RAMModels;
import com.android.base.net.Host;
import com.android.base.net.RetrofitManager;
import com.android.base.net.exception.ApiException;
import com.android.base.permission.OnRequestPermission;
import com.ixlabex.wjgy.activity.SplashActivity;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.application.User;
import com.ixlabex.wjgy.manager.AnimateManager;
import com.ixlabex.wjgy.manager.helper.Api;
import com.ixlabex.wjgy.manager.helper.HEventBus;
import com.ixlabex.wjgy.manager.helper.HLocation;
import com.ixlabex.wjgy.manager.helper.HPermission;
import com.ixlabex.wjgy.remote.base.ApiExceptionHandler;
import com.ixlabex.wjgy.remote.base.ResponseObserver;
import com.ixlabex.wjgy.views.animate.BreatheInterpolator;

import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Info bridges, utility bridges, account helpers, UI and event helpers and the network stack's
 * hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgesHelpersTest {

    /**
     * Game screen launched in setUp; the bridges that touch views or instance fields act on this
     * activity.
     */
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTesting.useServer();
        activity = AppTesting.launchGame();
    }

    @Test
    public void infoBridgesAnswerTheScript() {
        // useServer set the test env, which the bridge reports as 0; after Host is switched to
        // release it reports 1.
        AppActivity.getEnv();
        assertEquals("cc.NativeSDKTool.appEnv(0)", lastScript());
        Host.setCurrentEnv(Host.ENV_RELEASE);
        AppActivity.getEnv();
        assertEquals("cc.NativeSDKTool.appEnv(1)", lastScript());

        AppActivity.getAppVersionName();
        assertEquals("cc.NativeSDKTool.getAppVersionNameCallback({\"versionName\":\"1.3.0\"})", lastScript());

        activity.isSplashAdDone = false;
        // With isSplashAdDone false the bridge answers 0, and the second-to-last script is still
        // the version answer, so this bridge adds exactly one script.
        AppActivity.getSplashAdState();
        assertEquals("cc.NativeSDKTool.onSplashAdDone(0)", lastScript());
        assertEquals("cc.NativeSDKTool.getAppVersionNameCallback({\"versionName\":\"1.3.0\"})",
                scripts().get(scripts().size() - 2));

        // The invite code in the app info is expected to equal the text just copied to the
        // clipboard, here "4321".
        AppActivity.copyText("4321");
        AppActivity.getAppInfo();
        String script = lastScript();
        // The answer is a single call whose argument is a JSON object, so cutting after the first
        // "(" and dropping the final ")" leaves that object; env reads "1" because Host was
        // switched to release above.
        JSONObject info = JSONObject.parseObject(script.substring(script.indexOf('(') + 1, script.length() - 1));
        assertEquals("1", info.getString("env"));
        assertEquals("4321", info.getString("inviteCode"));
        assertEquals("default", info.getString("channel"));
        // The oaid must match the value cached in Pref and must not be empty.
        assertEquals(Pref.get("oaid"), info.getString("oaid"));
        assertFalse(info.getString("oaid").isEmpty());
        assertTrue(info.keySet().containsAll(List.of("versionName", "os", "mac", "deviceId", "brand", "osVersion", "gps")));
    }

    @Test
    public void utilityBridgesCopyToastAndHideTheLoadBackground() {
        AppActivity.copyText("hello");
        ClipboardManager cm = (ClipboardManager) App.instance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", cm.getPrimaryClip().getItemAt(0).getText().toString());

        AppActivity.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        // Hiding sets the loading background to GONE; a game screen launched after that is
        // expected to have no such view at all.
        AppActivity.hideLoadBg();
        assertEquals(View.GONE, activity.findViewById(R.id.load_bg).getVisibility());
        AppActivity next = AppTesting.launchGame();
        assertNull(next.findViewById(R.id.load_bg));
    }

    @Test
    public void logoutEndsTheUserAndClearsMarkersAndCache() {
        // Every kind of state that logout must clear is filled first: user fields remembered in
        // Pref, both day-of-year markers and a RAM cache entry.
        App.user().setWxCode("w").setNickName("n").setPhotoUrl("p").setAccessKeyAndUserId("k_5").remember();
        Pref.edit().putString("lbs_dayOfYear", "1").putString("upload_apps_dayOfYear", "2").apply();
        RAMModels.getInstance().put("a", 1);

        App.logout();
        assertNull(App.user().getUserId());
        assertNull(App.user().getAccessKey());
        assertNull(App.user().getWxCode());
        assertNull(App.user().getNickName());
        assertNull(Pref.remembered(User.class));
        // Both markers must read back as empty strings; concatenating them checks both in one
        // assertion.
        assertEquals("", Pref.get("lbs_dayOfYear") + Pref.get("upload_apps_dayOfYear"));
        assertTrue(RAMModels.getInstance().isEmpty());
    }

    @Test
    public void finishDropsPermissionCallbacksCacheAndLocation() {
        List<String> calls = new ArrayList<>();
        // Built without setup, the splash screen only hosts the contacts request, whose callback
        // stays pending until the result arrives.
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class).get();
        HPermission.checkContacts(screen, new OnRequestPermission() {
            @Override
            public void onGranted() {
                calls.add("granted");
            }

            @Override
            public void onDenied(boolean hasDenied, boolean fromSettings) {
                calls.add("denied");
            }
        });
        // With fine location granted, getLat registers one location update listener, which finish
        // must remove.
        shadowOf(App.instance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HLocation.getLat();
        LocationManager lm = (LocationManager) App.instance().getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        RAMModels.getInstance().put("a", 1);

        App.finish();
        // A contacts result delivered after finish must reach no callback, because finish drops
        // the pending permission callbacks.
        HPermission.onRequestPermissionsResult(activity, HPermission.PERMISSION_REQUEST_CODE_CONTACTS,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        assertTrue(calls.isEmpty());
        assertTrue(RAMModels.getInstance().isEmpty());
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void userRendersIdNicknameGoldAndCredit() {
        TextView view = new TextView(activity);
        view.setVisibility(View.GONE);
        // The id rendered is "88", taken from the key after the underscore, and renderId also
        // makes the hidden view visible.
        App.user().setAccessKeyAndUserId("k_88").setNickName("nick").setGold(12345);
        App.user().renderId(view);
        assertEquals("邀请码: 88", view.getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        App.user().renderNickname(view);
        assertEquals("nick", view.getText().toString());
        App.user().renderGold(view);
        assertEquals("12345", view.getText().toString());
        App.user().renderCredit(view);
        // For 12345 gold, the credit text is expected to be "1.23" followed by the currency unit.
        assertEquals("1.23元", view.getText().toString());
    }

    @Test
    public void animatorsStartAndBreathe() {
        View view = new View(activity);
        // Each factory returns an animator that is already started; clearAnimator stops them, and
        // a null view gives null instead of an animator.
        List<Animator> animators = List.of(AnimateManager.breatheButton(view), AnimateManager.homeWalkBubble(view),
                AnimateManager.goldOverlayLight(view), AnimateManager.goldOverlayLuckyLight(view),
                AnimateManager.guideHand(view), AnimateManager.luckyItem(view), AnimateManager.bodyCheckBtn(view));
        for (Animator animator : animators) {
            assertTrue(animator.isStarted());
        }
        AnimateManager.clearAnimator(animators.toArray(new Animator[0]));
        assertFalse(animators.get(0).isStarted());
        assertNull(AnimateManager.breatheButton(null));
        assertNull(AnimateManager.guideHand(null));

        // The curve rises from 0 at input 0, through 0.5 at 0.25, to 1 at 0.5, and falls back to 0
        // at 1, so each cycle breathes in and out.
        BreatheInterpolator breathe = new BreatheInterpolator();
        assertEquals(0f, breathe.getInterpolation(0f), 1e-6);
        assertEquals(0.5f, breathe.getInterpolation(0.25f), 1e-6);
        assertEquals(1f, breathe.getInterpolation(0.5f), 1e-6);
        assertEquals(0f, breathe.getInterpolation(1f), 1e-6);
    }

    /**
     * EventBus subscriber that records each String event key it receives, in order.
     */
    public static class Listener {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void onEvent(String key) {
            got.add(key);
        }
    }

    @Test
    public void stringEventsAndApiFailuresAreHandledByCode() {
        Listener listener = new Listener();
        // Registering twice must neither throw nor deliver twice: one post yields one entry.
        HEventBus.register(listener);
        HEventBus.register(listener);
        HEventBus.postLoginSuccess();
        assertEquals(List.of("LOGIN_SUCCESS"), listener.got);

        // Code 401 counts as handled and posts OTHER_DEVICE_LOGIN on the same bus, so the listener
        // receives it as a second key.
        assertTrue(ApiExceptionHandler.handle(new ApiException(null, 401)));
        assertEquals(List.of("LOGIN_SUCCESS", "OTHER_DEVICE_LOGIN"), listener.got);
        // Unregistering twice is tolerated, and afterwards postOpenMe reaches the listener no
        // more.
        HEventBus.unRegister(listener);
        HEventBus.unRegister(listener);
        HEventBus.postOpenMe();
        assertEquals(2, listener.got.size());

        // Codes 1000, 1003 and 1002 all count as handled: 1000 shows no toast, while the other two
        // show their fixed network messages.
        assertTrue(ApiExceptionHandler.handle(new ApiException(null, 1000)));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ApiExceptionHandler.handle(new ApiException(null, 1003)));
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiExceptionHandler.handle(new ApiException(null, 1002)));
        assertEquals("当前网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        // A server code such as 7 is left to the caller: handle returns false and toasts the
        // display message, and handling the same exception again adds no toast.
        ApiException server = new ApiException(null, 7);
        server.setDisplayMessage("busy");
        assertFalse(ApiExceptionHandler.handle(server));
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        ApiExceptionHandler.handle(server);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    /**
     * Observer that adds each success value, or each failure code, to got; the composite may be
     * null.
     */
    private static ResponseObserver<String> recording(CompositeDisposable composite, List<Object> got) {
        return new ResponseObserver<String>(composite) {
            @Override
            public void onSuccess(String s) {
                got.add(s);
            }

            @Override
            public void onFailure(ApiException e) {
                got.add(e.getCode());
            }
        };
    }

    @Test
    public void responseObserverReportsAndLeavesItsComposite() {
        CompositeDisposable composite = new CompositeDisposable();
        List<Object> got = new ArrayList<>();
        ResponseObserver<String> observer = recording(composite, got);
        Disposable first = Disposables.empty();
        // The first subscription is kept and added to the composite; a second one is disposed at
        // once and the first stays current.
        observer.onSubscribe(first);
        assertEquals(1, composite.size());
        Disposable second = Disposables.empty();
        observer.onSubscribe(second);
        assertTrue(second.isDisposed());
        assertEquals(first, observer.getDisposable());

        // After delivering a value, the observer takes its disposable out of the composite and
        // clears its own reference.
        observer.onNext("ok");
        assertEquals(List.of("ok"), got);
        assertEquals(0, composite.size());
        assertNull(observer.getDisposable());

        // A timeout reaches onFailure as code 1003, and the observer works with no composite at
        // all.
        Observable.<String>error(new java.net.SocketTimeoutException()).subscribe(recording(null, got));
        assertEquals(List.of("ok", 1003), got);
    }

    @Test
    public void hostsFollowTheEnv() {
        // Because useServer set the test env, the Retrofit base URL is the test API host.
        assertEquals(Host.API_TEST, RetrofitManager.getInstance().getRetrofit().baseUrl().toString());
        // Each row holds the env set, the API host, the name that currentEnv reports and the hit
        // host. Debug uses the dev API host but reports "production" and the production hit host,
        // and an unknown name falls back to production.
        String[][] hosts = {
                {Host.ENV_TEST, Host.API_TEST, "test", Host.API_HIT_TEST},
                {Host.ENV_DEBUG, Host.API_DEV, "production", Host.API_HIT_PRODUCTION},
                {Host.ENV_STAGING, Host.API_STAGING, "staging", Host.API_HIT_STAGING},
                {Host.ENV_RELEASE, Host.API_PRODUCTION, "release", Host.API_HIT_PRODUCTION},
                {"other", Host.API_PRODUCTION, "production", Host.API_HIT_PRODUCTION}};
        for (String[] row : hosts) {
            Host.setCurrentEnv(row[0]);
            assertEquals(row[1], Host.api());
            assertEquals(row[2], Host.currentEnv());
            assertEquals(row[3], Host.apiHit());
        }
        // Api keeps its own table: dev uses the test API host and reports "dev", while a plain
        // "release" gives production.
        String[][] apis = {
                {Api.ENV_DEV, Api.API_TEST, "dev"},
                {Api.ENV_STAGING_NO_MIN, Api.API_STAGING, "staging"},
                {"release", Api.API_PRODUCTION, "production"}};
        for (String[] row : apis) {
            Api.setCurrentEnv(row[0]);
            assertEquals(row[1], Api.api());
            assertEquals(row[2], Api.currentEnv());
        }
    }
}
