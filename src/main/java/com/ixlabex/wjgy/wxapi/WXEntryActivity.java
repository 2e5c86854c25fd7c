/*
 * Screen that the WeChat SDK opens with its answers. onCreate and onNewIntent both hand the intent
 * to the shared AppActivity.wx_api, then finish, so the screen never stays. onResp turns login,
 * share and subscribe answers into WXEvents on the default EventBus, and onReq ignores incoming
 * requests.
 */
package com.ixlabex.wjgy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.EventBus;

/**
 * The screen WeChat answers to: its answers go on EventBus as WXEvents, then it closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the running screen is
        // reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // Requires AppActivity.wx_api to be set already.
        AppActivity.wx_api.handleIntent(intent, this);
        // Finishing right after handling leaves no visible screen on top of the game.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Only a successful login posts, carrying the auth code; a cancelled or failed login
            // posts nothing.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new WXEvent(WXEvent.Type.Login, ((SendAuth.Resp) resp).code));
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            // Every share answer posts, with errCode as text, so listeners must check for "0"
            // (ERR_OK) themselves.
            EventBus.getDefault().post(new WXEvent(WXEvent.Type.Share, String.valueOf(resp.errCode)));
        } else if (resp instanceof SubscribeMessage.Resp) {
            SubscribeMessage.Resp answer = (SubscribeMessage.Resp) resp;
            // true makes the JSONObject keep insertion order, so the string always lists openId,
            // templateID, scene, action and reserved in that order.
            JSONObject data = new JSONObject(true);
            data.put("openId", answer.openId);
            data.put("templateID", answer.templateID);
            data.put("scene", answer.scene);
            data.put("action", answer.action);
            data.put("reserved", answer.reserved);
            EventBus.getDefault().post(new WXEvent(WXEvent.Type.Subscribe, data.toJSONString()));
        }
    }
}
