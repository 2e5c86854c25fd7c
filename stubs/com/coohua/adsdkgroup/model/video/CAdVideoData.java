// Stand-in for the ad SDK (not to be had here): a loaded rewarded video. The stand-in plays nothing: after showAd it reports show,
// complete and close.
package com.coohua.adsdkgroup.model.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.coohua.adsdkgroup.callback.RewardVideoAdListener;

public class CAdVideoData {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardVideoAdListener listener;

    public int getRenderType() {
        return 1;
    }

    public void showAd(Activity activity) {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
    }

    public void setRewardAdListener(RewardVideoAdListener listener) {
        this.listener = listener;
    }
}
