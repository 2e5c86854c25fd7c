// Stand-in for the ad SDK (not to be had here): the answer to an ad load.
package com.coohua.adsdkgroup.callback;

public interface AdCallBack<T> {

    void onAdLoad(T ad);

    void onAdFail(String msg);
}
