/*
 * Adapts a FileDownloadCallback to the FileDownloadListener interface by passing each of the five
 * events through with the same object, and drops events when no callback was supplied.
 */
package com.iqiyi.video.download.filedownload.manager;

import org.velreren.video.module.download.exbean.FileDownloadObject;

final class CallbackForwarder implements com.iqiyi.video.download.filedownload.callback.FileDownloadListener {
    /**
     * May be null; every method checks it first, so a null callback makes this a listener that
     * does nothing.
     */
    final com.iqiyi.video.download.filedownload.callback.FileDownloadCallback listener;

    CallbackForwarder(com.iqiyi.video.download.filedownload.callback.FileDownloadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onAbort(FileDownloadObject obj) {
        if (null != listener) {
            listener.onAbort(obj);
        }

    }

    @Override
    public void onComplete(FileDownloadObject obj) {
        if (null != listener) {
            listener.onComplete(obj);
        }
    }

    @Override
    public void onDownloading(FileDownloadObject obj) {
        if (null != listener) {
            listener.onDownloading(obj);
        }
    }

    @Override
    public void onError(FileDownloadObject obj) {
        if (null != listener) {
            listener.onError(obj);
        }
    }

    @Override
    public void onStart(FileDownloadObject obj) {
        if (null != listener) {
            listener.onStart(obj);
        }
    }
}
