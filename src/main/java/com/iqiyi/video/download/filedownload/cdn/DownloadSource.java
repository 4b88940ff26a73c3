/*
 * Defines the contract for a download backend over a task bean type: transfer a task from a byte
 * offset, open a ranged stream, query the remote size and switch the backend on or off.
 */
package com.iqiyi.video.download.filedownload.cdn;

import com.iqiyi.video.download.filedownload.callback.DownloadListener2;

import java.io.IOException;
import java.io.InputStream;

import org.velreren.video.module.download.exbean.XTaskBean;

public interface DownloadSource<T extends XTaskBean> {
    int transfer(T bean, long range, DownloadListener2<T> listener);

    InputStream openStream(String requestUrl, long range, long true_range) throws IOException;

    long getFileSize(String url);

    void setEnabled(boolean enabled);
}
