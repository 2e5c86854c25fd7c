// Stand-in for the ad SDK (not to be had here): what a splash ad reports.
package com.coohua.adsdkgroup.callback;

public interface SplashAdListener {

    void onAdClicked();

    void onAdShow();

    void onError(String errorMsg);

    void onAdSkip();

    void onAdTimeOver();
}
