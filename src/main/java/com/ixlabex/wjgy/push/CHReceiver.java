/*
 * Receives push SDK callbacks. Pass-through messages are parsed from JSON into PushMsg and posted
 * as local notifications through HNotification. When a client id arrives with status 0 and a user
 * id is known, the device is bound to that user. The remaining callbacks only delegate to the
 * superclass, some after logging.
 */
package com.ixlabex.wjgy.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.base.helper.Json;
import com.android.base.utils.Str;
import com.coohua.pushsdk.core.HPushMessageReceiver;
import com.coohua.pushsdk.core.PushManager;
import com.coohua.pushsdk.core.PushMessage;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.manager.helper.hit.HHit;

public class CHReceiver extends HPushMessageReceiver {


    @Override
    public void onReceiveCustom(Context context, Intent intent) {
        super.onReceiveCustom(context, intent);
    }

    private static final Long mLimitTime = 30000L;
    private static final int mLimitNum = 3;

    /**
     * 透传
     * @param context
     * @param pushMessage
     */
    @Override
    public void onReceivePassThroughMessage(Context context, PushMessage pushMessage) {
        super.onReceivePassThroughMessage(context, pushMessage);
        Log.e("----", "-----onReceivePassThroughMessage" + pushMessage.getData());
        try {
            // The arrival is recorded before parsing, so it is counted even when parsing fails or
            // the type suppresses the notification.
            HHit.appPush("到达","远程推送","");
            // A malformed payload throws inside the try; null data makes Gson return null, so
            // reading the type then throws, and the catch absorbs that too.
            PushMsg pushMsg = Json.gson().fromJson(pushMessage.getData(), PushMsg.class);
            // The type "0" stops here, and so does a missing or empty type; any other value, known
            // or not, goes on to the notification.
            if (Base.TYPE_EMPTY.equals(pushMsg.type) || Str.empty(pushMsg.type)) {//服务器确认不发通知，或者参数不对不发通知
                return;
            }
            HNotification.makeNotification(pushMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, PushMessage pushMessage) {
        super.onNotificationMessageClicked(context, pushMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, PushMessage pushMessage) {
        Log.e("----", "-----onNotificationMessageArrived" + pushMessage.getData());
        super.onNotificationMessageArrived(context, pushMessage);
    }

    @Override
    public void onRegisterSuccess(Context context, String s, int i) {
        Log.e("----", "-----onRegisterSuccess");
        super.onRegisterSuccess(context,s,i);
    }

    @Override
    public void onReceiveError(Context context, String s) {
        super.onReceiveError(context,s);
    }

    @Override
    public void onReceivepushAction(Context context, String s) {
        super.onReceivepushAction(context,s);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId, int status) {
        super.onReceiveClientId(context,clientId,status);
        // Only status 0 counts as success; any other status skips logging and binding.
        if (status != 0)
            return;
        Log.e("----", "-----onReceiveClientId" + clientId);

        // Binding happens only for a logged-in user, and that same user id is passed as both
        // binding arguments.
        if (Str.notEmpty(App.userId())) {
            PushManager.bindAll(App.instance(),App.userId(),App.userId());
        }
    }
}
