// Stand-in for the push SDK (not to be had here): its set-up and user binding. initPush makes the
// receiver named by the app and then hands it a client id; the service's messages reach it
// through deliver and deliverClientId.
package com.coohua.pushsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    private static Context context;
    private static HPushMessageReceiver receiver;
    private static String alias;

    public static void initPush(Context appContext, String packageName, String receiverClassName) {
        context = appContext;
        try {
            receiver = (HPushMessageReceiver) Class.forName(receiverClassName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no push receiver " + receiverClassName, e);
        }
        new Handler(Looper.getMainLooper()).post(() -> deliverClientId(UUID.randomUUID().toString(), 0));
    }

    public static void bindAll(Context appContext, String userId, String aliasName) {
        alias = aliasName;
        Log.i("PushManager", "bound to user " + userId + " alias " + aliasName);
    }

    public static String boundAlias() {
        return alias;
    }

    public static void deliver(String data) {
        receiver.onReceivePassThroughMessage(context, new PushMessage(data));
    }

    public static void deliverClientId(String clientId, int status) {
        receiver.onReceiveClientId(context, clientId, status);
    }
}
