// Stand-in for the ad SDK (not to be had here): the end of a read task.
package com.coohua.adsdkgroup.callback;

public interface TaskCallBack {

    void onTaskComplete(int adType);

    void onFail();
}
