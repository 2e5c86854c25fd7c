/*
 * Stands in for the WeChat app by building SDK answers (a login with a code, a share result, a
 * subscribe-message answer), writing each into a Bundle, and sending it through MMessageActV2 as
 * WeChat would. login and share go through answer, subscribe builds its own request, and all three
 * end in send. Robolectric records the started activity instead of running it, so send takes that
 * intent back and builds WXEntryActivity from it. run turns a split command line into one of the
 * three calls.
 */
package com.ixlabex.wjgy.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixlabex.wjgy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat's side (WeChat is not installed here): sends its answers to the app's WXEntryActivity
 * through the WeChat SDK's own channel, as WeChat does.
 */
public final class WeChat {

    /**
     * Used twice in send, as args.token and as the "wx_token_key" extra, so both carry the same
     * value.
     */
    private static final String TOKEN = "com.tencent.mm.openapi.token";

    private WeChat() {
    }

    public static void login(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // Only the code is set, and the other response fields keep their defaults.
        resp.code = code;
        answer(resp);
    }

    public static void share() {
        answer(new SendMessageToWX.Resp());
    }

    /**
     * The data is the answer's fields as JSON (openId, templateID, scene, action, reserved). WeChat
     * answers a subscribe request with a message whose ext names the answer's type and carries its
     * fields as query parameters.
     */
    public static void subscribe(String data) {
        JSONObject fields = JSON.parseObject(data);
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        Uri.Builder ext = new Uri.Builder().scheme("weixin").authority("subscribemessage")
                .appendQueryParameter("wx_internal_resptype", "subscribemessage").appendQueryParameter("ret", "0");
        // Each pair is the query parameter name, then the JSON field name; a field missing from
        // the data is left out.
        String[][] names = {{"openid", "openId"}, {"template_id", "templateID"}, {"scene", "scene"},
                {"action", "action"}, {"reserved", "reserved"}};
        for (String[] name : names) {
            if (fields.containsKey(name[1])) {
                ext.appendQueryParameter(name[0], fields.getString(name[1]));
            }
        }
        req.message.messageExt = ext.build().toString();
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        send(bundle);
    }

    /**
     * "wx login <code>", "wx share" or "wx subscribe <data>".
     */
    public static void run(String[] words) {
        // words[0] is the command itself and words[1] the action. The rest is rejoined with single
        // spaces, so ["wx","login","a","b"] logs in with "a b", and "wx share" gives an empty
        // rest. Fewer than two words throw here before any dispatch.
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
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        send(bundle);
    }

    private static void send(Bundle bundle) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.token = TOKEN;
        args.content = "weixin://sendresp?appid=wx";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Holds the intent MMessageActV2.send started on the application; if nothing was started
        // it is null and putExtra throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", TOKEN);
        // setup takes WXEntryActivity with the captured intent through create, start and resume
        // before the controller goes to Screens.closeIfFinished.
        Screens.closeIfFinished(Robolectric.buildActivity(WXEntryActivity.class, intent).setup());
    }
}
