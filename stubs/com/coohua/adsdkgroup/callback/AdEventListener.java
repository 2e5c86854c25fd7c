// Stand-in for the ad SDK (not to be had here): what an image ad reports.
package com.coohua.adsdkgroup.callback;

import android.view.View;

public interface AdEventListener {

    void onAdShow();

    void onAdClick(View v);

    void onAdCreativeClick();

    void onAdSkip();

    void timeOver();

    void onAdTick(long leftTick);

    void onAdClose();

    void onApiClose();

    void onADStatusChanged();

    void onRenderFail();
}
