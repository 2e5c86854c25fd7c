/*
 * Tests the WeChat bridge of AppActivity: login, binding a code, subscribe messages and sharing.
 * Outgoing requests are captured by swapping AppActivity.wx_api for a recording proxy. WeChat's
 * answers are played back through WeChat.login, subscribe and share. The tests then check the
 * stored user, AdSDK, PushManager and the scripts sent to cc.NativeSDKTool. Native graphics mode
 * gives the composed share images real pixels, which the drawing checks read.
 */
package com.ixlabex.wjgy;

import static com.ixlabex.wjgy.AppTesting.scripts;
import static com.ixlabex.wjgy.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.android.base.helper.Pref;
import com.android.base.helper.Storage;
import com.coohua.adsdkgroup.AdSDK;
import com.coohua.lib_tongdun.Tongdun;
import com.coohua.pushsdk.core.PushManager;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.manager.helper.HShare;
import com.ixlabex.wjgy.model.ShareInfo;
import com.ixlabex.wjgy.start.WeChat;
import com.ixlabex.wjgy.utils.AppFileProvider;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * WeChat login, subscribe message and share, with WeChat answering through WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatTest {

    /**
     * The launched game screen, used by tests that call instance bridge methods.
     */
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTesting.useServer();
        activity = AppTesting.launchGame();
        // Binding a code waits for Tongdun's black box, so setUp starts each test with the splash
        // over and a black box present.
        waitFor(() -> activity.isSplashAdDone && Tongdun.tdBlackBox != null);
    }

    /**
     * Keeps the requests the app sends to WeChat; the rest goes to the real WeChat API.
     */
    private static List<BaseReq> recordRequests() {
        // The static wx_api is replaced by a dynamic proxy. sendReq is recorded and reported as
        // sent without reaching WeChat, and every other call goes to the original API.
        IWXAPI real = AppActivity.wx_api;
        List<BaseReq> sent = Collections.synchronizedList(new ArrayList<>());
        AppActivity.wx_api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.invoke(real, args);
                });
        return sent;
    }

    /**
     * Counts scripts by prefix; for example "cc.NativeSDKTool.wxLoginResult(" matches every login
     * result whatever its argument.
     */
    private static long count(String scriptStart) {
        return scripts().stream().filter(s -> s.startsWith(scriptStart)).count();
    }

    @Test
    public void loginBindsTheCodeStoresTheNewKeyAndTellsTheScript() {
        List<BaseReq> sent = recordRequests();
        AppActivity.weixin_login("st1");
        // The login request carries the state string given to the bridge.
        assertEquals("st1", ((SendAuth.Req) sent.get(0)).state);

        // WeChat answers the login with code "c1", which the app binds on the server.
        WeChat.login("c1");
        waitFor(() -> count("cc.NativeSDKTool.wxLoginResult(") == 1);

        String key = Pref.get("ACCESS_KEY");
        assertEquals(key, App.user().getAccessKey());
        assertEquals("c1", App.user().getWxCode());
        // The nickname is built from the code.
        assertEquals("微信用户c1", App.user().getNickName());
        assertEquals(key, AdSDK.instance().getAccessKey());
        assertEquals(App.userId(), PushManager.boundAlias());
        String script = scripts().get(scripts().size() - 1);
        // The JSON argument is what lies between the first '(' and the final ')' of the script.
        JSONObject result = JSONObject.parseObject(script.substring(script.indexOf('(') + 1, script.length() - 1));
        assertEquals(key, result.getString("accessKey"));
        assertEquals("android", result.getString("os"));
        // With no location known, gps is sent as "0.0,0.0".
        assertEquals("0.0,0.0", result.getString("gps"));
    }

    @Test
    public void bindWaitsForTheBlackBoxAndDropsASecondCode() {
        // Without a black box, both codes have to wait; at 2500 ms there is still none and no
        // result has gone out.
        Tongdun.tdBlackBox = null;
        activity.bindWx("c2");
        activity.bindWx("c3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(null, Tongdun.tdBlackBox);
        assertEquals(0, count("cc.NativeSDKTool.wxLoginResult("));

        // At 3000 ms in all, the black box becomes "default" and only the first code, "c2", is
        // bound; "c3" is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("default", Tongdun.tdBlackBox);
        waitFor(() -> count("cc.NativeSDKTool.wxLoginResult(") == 1);
        assertEquals("c2", App.user().getWxCode());
    }

    @Test
    public void bindGoesOutAtOnceWhenTheBlackBoxIsThere() {
        Tongdun.tdBlackBox = "bb";
        // An empty code is refused with a toast, and the next code goes out at once.
        activity.bindWx("");
        waitFor(() -> "微信授权码为空".equals(ShadowToast.getTextOfLatestToast()));
        activity.bindWx("c4");
        waitFor(() -> count("cc.NativeSDKTool.wxLoginResult(") == 1);
        assertEquals("c4", App.user().getWxCode());
    }

    @Test
    public void subscribeAnswerReachesTheScriptAsAValue() {
        List<BaseReq> sent = recordRequests();
        AppActivity.wxSubscribeMessage("tpl1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tpl1", ((SubscribeMessage.Req) sent.get(0)).templateID);

        // WeChat's answer is JSON, so it reaches the script as an object rather than a quoted
        // string.
        WeChat.subscribe("{\"openId\":\"o1\",\"templateID\":\"tpl1\",\"scene\":8888,\"action\":\"confirm\"}");
        String script = scripts().get(scripts().size() - 1);
        assertTrue(script.startsWith("cc.NativeSDKTool.onWxSubscribeMessage({"));
        assertTrue(script.contains("\"action\":\"confirm\""));
    }

    @Test
    public void scriptArgumentsAreJsonValuesOrQuotedText() {
        // A JSON object or number is passed through as it is. Other text becomes a JSON string
        // with its quotes escaped: it's "ok" becomes "it's \"ok\"".
        activity.onWxSubscribeMessage("{\"a\":1}");
        activity.onWxSubscribeMessage("12");
        activity.onWxSubscribeMessage("it's \"ok\"");
        List<String> last = scripts().subList(scripts().size() - 3, scripts().size());
        assertEquals("cc.NativeSDKTool.onWxSubscribeMessage({\"a\":1})", last.get(0));
        assertEquals("cc.NativeSDKTool.onWxSubscribeMessage(12)", last.get(1));
        assertEquals("cc.NativeSDKTool.onWxSubscribeMessage(\"it's \\\"ok\\\"\")", last.get(2));
    }

    @Test
    public void shareWXComposesTheInviteImageAndOpensWeChat() {
        // Arguments are the scene, then the avatar, nickname, invite code and user id positions,
        // in the order ShareInfo takes them below.
        AppActivity.shareWX(0, "10,10", "20,200", "20,300", "20,400");
        waitFor(() -> count("cc.NativeSDKTool.wxShareResult(0)") == 1);
        AtomicReference<Intent> started = new AtomicReference<>();
        // Each poll consumes the next started intent. Those without a component are skipped until
        // the explicit WeChat intent shows up, kept in an AtomicReference for use outside the
        // lambda.
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                started.set(next);
            }
            return started.get() != null;
        });

        assertEquals(HShare.componentNameWX(), started.get().getComponent());
        Uri uri = started.get().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AppFileProvider.class.getName(), uri.getAuthority());
        assertTrue(new File(Storage.with(App.instance()).getExternalCacheDir(), "sharePic/share_0.png").length() > 0);

        // WeChat's own answer sends a second share result for the same scene.
        WeChat.share();
        assertEquals(2, count("cc.NativeSDKTool.wxShareResult(0)"));

        // With activity checking on, starting an intent that nothing resolves fails, so the share
        // has to report that WeChat is not installed.
        shadowOf(App.instance()).checkActivities(true);
        AppActivity.shareWX(0, "10,10", "20,200", "20,300", "20,400");
        waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void imageSharesSendImageMessagesWithThumbnails() throws Exception {
        File png = new File(App.instance().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<BaseReq> sent = recordRequests();
        // The first route returns before sending, hence the wait. The two calls after it must send
        // before returning, since the count of three is checked right away.
        AppActivity.shareToWeChat(0, png.toURI().toString());
        waitFor(() -> sent.size() == 1);
        AppActivity.shareIMGToWx(1, png.getPath());
        activity.sharePicByFile(png, "tx1");

        assertEquals(3, sent.size());
        // Scenes expected in order: 0 and 1 as given to the bridges, then the timeline scene used
        // by sharePicByFile.
        int[] scenes = {0, 1, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < 3; i++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(i);
            assertEquals(scenes[i], req.scene);
            assertTrue(req.message.mediaObject instanceof WXImageObject);
            assertTrue(req.message.thumbData.length > 0);
        }
        assertEquals("tx1", sent.get(2).transaction);
    }

    @Test
    public void invitePartsAreDrawnAtTheGivenPositions() {
        ShareInfo info = new ShareInfo();
        info.avatarXy = "10,10";
        info.nickNameXy = "20,200";
        info.yqmStrXy = "20,300";
        info.userIdXy = "20,400";
        info.nickName = "nick";
        info.userId = "1000";
        info.bgImage = R.mipmap.bg_share;
        AtomicReference<Bitmap> composed = new AtomicReference<>();
        // shareTo hands the composed bitmap to the callback, which stores it for the checks below.
        HShare.shareTo(activity, info, HShare.SHARE_CHANNEL_WX, composed::set);
        waitFor(() -> composed.get() != null);

        Bitmap image = composed.get();
        // (20,20) lies 10 px inside the avatar drawn at 10,10, and (500,900) lies away from every
        // part, on the background.
        assertEquals(Color.rgb(46, 125, 50), image.getPixel(20, 20));
        assertEquals(Color.rgb(230, 81, 0), image.getPixel(500, 900));
        // Each strip ends at the part's given y, so the text is looked for just above that point.
        // The user id is drawn in #fff000, with no white in its strip.
        assertTrue(has(image, 20, 160, 200, 200, Color.WHITE));
        assertTrue(has(image, 20, 260, 200, 300, Color.WHITE));
        assertTrue(has(image, 20, 340, 200, 400, Color.parseColor("#fff000")));
        assertFalse(has(image, 20, 340, 200, 400, Color.WHITE));
    }

    /**
     * Scans the rectangle from left/top inclusive to right/bottom exclusive and returns true at
     * the first pixel exactly equal to the color.
     */
    private static boolean has(Bitmap image, int left, int top, int right, int bottom, int color) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (image.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }
}
