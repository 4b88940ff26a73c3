/*
 * Wraps one DownloadSource that a constructor picks and forwards every interface call to it
 * unchanged, so callers choose a backend by an integer type and not by concrete class.
 */
package com.iqiyi.video.download.filedownload.cdn;

import android.content.Context;

import com.iqiyi.video.download.filedownload.callback.DownloadListener2;

import java.io.IOException;
import java.io.InputStream;

import org.velreren.video.module.download.exbean.XTaskBean;

public class RoutingSource<T extends XTaskBean> implements DownloadSource<T> {
    /**
     * Assigned only in the constructors and never changed afterwards, so every call for this
     * instance goes to the same backend.
     */
    private DownloadSource<T> delegate;

    /**
     * Same choice as passing type 0.
     */
    public RoutingSource(Context context) {
        delegate = new CdnUrlConnectionDownloadTask<T>(context);
    }

    @Override
    public int transfer(T bean, long range, DownloadListener2<T> listener) {
        return delegate.transfer(bean, range, listener);
    }

    @Override
    public InputStream openStream(String requestUrl, long range, long true_range) throws IOException {
        return delegate.openStream(requestUrl, range, true_range);
    }


    /**
     * Only type 1 selects CdnDownloadTask; type 0 and any other value, for example 2 or -1, fall
     * back to CdnUrlConnectionDownloadTask.
     */
    public RoutingSource(Context context,int type) {
        switch(type) {
            case 0:
                delegate = new CdnUrlConnectionDownloadTask<T>(context);
                break;
            case 1:
                delegate = new CdnDownloadTask<T>(context);
                break;
            default:
                delegate = new CdnUrlConnectionDownloadTask<T>(context);
                break;
        }

    }
    @Override
    public long getFileSize(String url) {
        return delegate.getFileSize(url);
    }

    @Override
    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }
}
