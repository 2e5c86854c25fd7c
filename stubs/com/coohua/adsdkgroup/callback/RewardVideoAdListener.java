// Stand-in for the ad SDK (not to be had here): what a rewarded video reports.
package com.coohua.adsdkgroup.callback;

import android.view.View;

public interface RewardVideoAdListener {

    void onAdClose();

    void onAdClick(View v);

    void onAdShow();

    void onVideoComplete();

    void onSkipped();

    void onDownloadStart();

    void onDownLoading(long max, long progress);

    void onDownloadFinished();

    void onInstalled();

    void onExtraReward();
}
