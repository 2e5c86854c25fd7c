// Stand-in for the ad SDK (not to be had here): its set-up: the app, the user and the debug switch.
package com.coohua.adsdkgroup;

import android.content.Context;

import com.coohua.adsdkgroup.helper.Log;
import com.coohua.adsdkgroup.hit.UserProperty;

public class AdSDK {

    private static final AdSDK INSTANCE = new AdSDK();

    private Context application;
    private String accessKey;
    private int appId;
    private String appName;
    private UserProperty userProperty;
    private String ttAppId;
    private String gdtAppId;

    public static AdSDK instance() {
        return INSTANCE;
    }

    public void init(Context application, String accessKey, int appId, String appName) {
        this.application = application;
        this.accessKey = accessKey;
        this.appId = appId;
        this.appName = appName;
    }

    public Context getApplication() {
        return application;
    }

    public void setEnableDebug(boolean enableDebug) {
        Log.enableDebug = enableDebug;
    }

    public boolean isEnableDebug() {
        return Log.enableDebug;
    }

    public void upDateUserProperty(UserProperty userProperty) {
        this.userProperty = userProperty;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setTtAppId(String ttAppId) {
        this.ttAppId = ttAppId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
    }
}
