// Stand-in for the ad SDK (not to be had here): its loads. Once the SDK is set up, a positive
// position id gets a plain stand-in ad, answered on the main thread; any other id fails.
package com.coohua.adsdkgroup.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.coohua.adsdkgroup.AdSDK;
import com.coohua.adsdkgroup.callback.AdCallBack;
import com.coohua.adsdkgroup.config.BaseAdRequestConfig;
import com.coohua.adsdkgroup.model.CAdData;
import com.coohua.adsdkgroup.model.splash.CAdSplashData;
import com.coohua.adsdkgroup.model.video.CAdVideoData;

import java.util.function.Supplier;

public class SdkAdLoader {

    public static void loadAd(Activity activity, BaseAdRequestConfig config, AdCallBack callBack) {
        answer(config, callBack, () -> new CAdData(activity, config.getRequestPosId()));
    }

    public static void loadVideo(Activity activity, BaseAdRequestConfig config, AdCallBack callBack) {
        answer(config, callBack, CAdVideoData::new);
    }

    public static void loadSplash(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdSplashData> callBack) {
        answer(config, callBack, CAdSplashData::new);
    }

    @SuppressWarnings("unchecked")
    private static <T> void answer(BaseAdRequestConfig config, AdCallBack callBack, Supplier<T> ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdSDK.instance().getApplication() != null && config.getRequestPosId() > 0) {
                callBack.onAdLoad(ad.get());
            } else {
                callBack.onAdFail("no ad for position " + config.getRequestPosId());
            }
        });
    }
}
