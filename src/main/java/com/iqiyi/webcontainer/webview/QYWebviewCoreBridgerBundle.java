package com.iqiyi.webcontainer.webview;

import java.util.HashMap;

/**
 * The handlers a container registers for its own pages (buildComplete). QYWebviewCoreNativeCall asks
 * it before the global QYWebviewCoreBridgerAgent, so a container's handler wins over a common one.
 */
public class QYWebviewCoreBridgerBundle {

    private static final QYWebviewCoreBridgerBundle sInstance = new QYWebviewCoreBridgerBundle();

    private final HashMap<String, QYWebviewCoreBridgerAgent.Callback> mCallbacks = new HashMap<>();

    public static QYWebviewCoreBridgerBundle shareIntance() {
        return sInstance;
    }

    public synchronized void register(String func, QYWebviewCoreBridgerAgent.Callback callback) {
        if (func != null && callback != null) {
            mCallbacks.put(func, callback);
        }
    }

    public synchronized QYWebviewCoreBridgerAgent.Callback getCallback(String func) {
        return func == null ? null : mCallbacks.get(func);
    }
}
