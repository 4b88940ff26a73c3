package com.iqiyi.webcontainer.webview;

import android.content.Context;

/**
 * Hands out the web core for a panel (obtain) and lets the container drop the core it keeps
 * (destroy). A core is never shared by two panels: each obtain makes a new one.
 */
public class QYWebviewCoreCache {

    private static final QYWebviewCoreCache sInstance = new QYWebviewCoreCache();

    private QYWebviewCore mLastCore;

    public static QYWebviewCoreCache shareIntance() {
        return sInstance;
    }

    public synchronized QYWebviewCore obtain(Context context) {
        mLastCore = new QYWebviewCore(context);
        return mLastCore;
    }

    public synchronized void destroy() {
        mLastCore = null;
    }
}
