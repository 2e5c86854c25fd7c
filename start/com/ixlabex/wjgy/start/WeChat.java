package com.ixlabex.wjgy.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.ixlabex.wjgy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat's side (WeChat is not installed here): sends its answers to the app's WXEntryActivity
 * through the WeChat SDK's own channel, as WeChat does.
 */
public final class WeChat {

    private static final String TOKEN = "com.tencent.mm.openapi.token";

    private WeChat() {
    }

    public static void login(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        answer(resp);
    }

    public static void share() {
        answer(new SendMessageToWX.Resp());
    }

    /**
     * The data is the answer's fields as JSON (openId, templateID, scene, action, reserved).
     */
    public static void subscribe(String data) {
        answer(JSON.parseObject(data, SubscribeMessage.Resp.class));
    }

    /**
     * "wx login <code>", "wx share" or "wx subscribe <data>".
     */
    public static void run(String[] words) {
        String rest = String.join(" ", java.util.Arrays.copyOfRange(words, 2, words.length));
        switch (words[1]) {
            case "login":
                login(rest);
                break;
            case "share":
                share();
                break;
            case "subscribe":
                subscribe(rest);
                break;
            default:
                System.out.println("wx takes login, share or subscribe");
        }
    }

    private static void answer(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.token = TOKEN;
        args.content = "weixin://sendresp?appid=wx";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", TOKEN);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }
}
