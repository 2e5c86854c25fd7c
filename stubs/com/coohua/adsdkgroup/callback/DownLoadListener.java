// Stand-in for the ad SDK (not to be had here): the progress of an ad's app download.
package com.coohua.adsdkgroup.callback;

public interface DownLoadListener {

    void onDownLoadStart(String filepath, String fileName);

    void onDownloadPaused();

    void onDownloadFailed();

    void onDownloadFinished();

    void onIdle();

    void onDownloading(long finishedSize, long totalSize);

    void onInstalled();
}
