package com.iqiyi.passportsdk.callback;

/**
 * Progress of a download started through IBaseCore.downloadZip.
 */
public interface PsdkDownloadCallback {
    void onDownloading();

    void onComplete();

    void onError();

    void onAbort();
}
