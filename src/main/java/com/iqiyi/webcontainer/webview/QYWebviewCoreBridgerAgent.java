package com.iqiyi.webcontainer.webview;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The global table of JS bridge handlers: a page's call names a function, and QYWebviewCoreNativeCall
 * looks it up here (after the container's own QYWebviewCoreBridgerBundle) and invokes it.
 */
public class QYWebviewCoreBridgerAgent {

    public interface Callback {
        void invoke(Activity activity, QYWebviewCorePanel webviewCorePanel, JSONObject arguments, QYWebviewCoreCallback callback);
    }

    private static final QYWebviewCoreBridgerAgent sInstance = new QYWebviewCoreBridgerAgent();

    private final HashMap<String, Callback> mCallbacks = new HashMap<>();

    public static QYWebviewCoreBridgerAgent shareIntance() {
        return sInstance;
    }

    public synchronized void register(String func, Callback callback) {
        if (func != null && callback != null) {
            mCallbacks.put(func, callback);
        }
    }

    public synchronized Callback getCallback(String func) {
        return func == null ? null : mCallbacks.get(func);
    }
}
