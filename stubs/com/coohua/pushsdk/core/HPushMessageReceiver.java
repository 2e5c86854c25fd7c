// Stand-in for the push SDK (not to be had here): the app's receiver of push events; each call does nothing unless the app overrides it.
package com.coohua.pushsdk.core;

import android.content.Context;
import android.content.Intent;

public abstract class HPushMessageReceiver {

    public void onReceiveCustom(Context context, Intent intent) {
    }

    public void onReceivePassThroughMessage(Context context, PushMessage pushMessage) {
    }

    public void onNotificationMessageClicked(Context context, PushMessage pushMessage) {
    }

    public void onNotificationMessageArrived(Context context, PushMessage pushMessage) {
    }

    public void onRegisterSuccess(Context context, String token, int platform) {
    }

    public void onReceiveError(Context context, String error) {
    }

    public void onReceivepushAction(Context context, String action) {
    }

    public void onReceiveClientId(Context context, String clientId, int status) {
    }
}
