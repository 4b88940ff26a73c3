package com.iqiyi.video.download.filedownload.callback;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * Progress of one file download, called on the download's own thread.
 */
public interface FileDownloadListener {

    void onAbort(FileDownloadObject obj);

    void onComplete(FileDownloadObject obj);

    void onDownloading(FileDownloadObject obj);

    void onError(FileDownloadObject obj);

    void onStart(FileDownloadObject obj);
}
