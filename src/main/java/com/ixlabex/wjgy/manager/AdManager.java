/*
 * Configures the ad SDK with the current user's access key and with app ids from the
 * PkgModifyManager strategy. It also passes a UserProperty carrying the user id, market channel,
 * anonymity and location. updateUserId refreshes only the user id and access key, and falls back
 * to a full init when no property exists yet. ensureAdSdkIsValid runs init again when the SDK has
 * no application or no user property. Exceptions in init and update are caught and printed; init
 * failures are also sent to the crash reporter.
 */
package com.ixlabex.wjgy.manager;

import android.content.Context;

import com.android.base.application.PkgModifyManager;
import com.android.base.config.AppInfo;
import com.android.base.net.Host;
import com.android.base.utils.Str;
import com.coohua.adsdkgroup.AdSDK;
import com.coohua.adsdkgroup.hit.UserProperty;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.manager.helper.HLocation;

public class AdManager {

    /**
     * 初始化广告
     */
    public static void initAdSdk() {
        try {
            AdSDK.instance().init(App.instance(), App.user().getAccessKey(),
                    PkgModifyManager.strategy().appId(), PkgModifyManager.strategy().appChiName());
            // Debug is on whenever the current environment does not report as "release".
            AdSDK.instance().setEnableDebug(!Str.equals(Host.currentEnv(), "release"));//是否开启调试
            // An empty user id is sent as 0. A non-empty id that is not numeric throws
            // NumberFormatException, which is caught below after init has already run. In that
            // case the property and the extra app ids are never set.
            UserProperty userProperty = new UserProperty.Builder()
                    .setAppid(PkgModifyManager.strategy().appId())
                    .setUserid(Str.notEmpty(App.user().getUserId()) ? Long.parseLong(App.userId()) : 0)
                    .setActiveChannel(AppInfo.market)
                    .setAnonymous(App.isAnonymous())
                    .setFilterRegion(false)
                    .setVestPackge("com.ixlabex.wjgy")
                    .setProduct(PkgModifyManager.strategy().appEngName())
                    .setLocation(new Double[]{HLocation.getLat(), HLocation.getLon()}).build();
            AdSDK.instance().upDateUserProperty(userProperty);
            AdSDK.instance().setGdtAppId(PkgModifyManager.strategy().gdtAppId());
            AdSDK.instance().setTtAppId(PkgModifyManager.strategy().ttAppId());
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new RuntimeException("广告sdk初始化错误"+e));
        }
    }

    public static void updateUserId() {
        try {
            // A null property means the user property has not been set yet. A full init then runs
            // and picks up the current id and key.
            UserProperty userProperty = AdSDK.instance().getUserProperty();
            if (userProperty == null) {
                initAdSdk();
                return;
            }
            userProperty.setUserid(Str.notEmpty(App.user().getUserId()) ? Long.parseLong(App.userId()) : 0);
            AdSDK.instance().upDateUserProperty(userProperty);
            //更新ak
            AdSDK.instance().setAccessKey(App.user().getAccessKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ensureAdSdkIsValid() {
        if (adSdkIsValid()) return;
        initAdSdk();
    }

    public static boolean adSdkIsValid() {
        // The SDK counts as valid only when it has both an application and a user property.
        Context application = AdSDK.instance().getApplication();
        UserProperty userProperty = AdSDK.instance().getUserProperty();
        return application != null && userProperty != null;
    }

}
