package com.iqiyi.webcontainer.webview;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.webcontainer.conf.QYWebDebugTools;
import com.iqiyi.webcontainer.conf.QYWebRemoteDebug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one JS bridge call: invoke(result, finished) runs the page's callback registered
 * under the call's callback_handle, through evaluateJavascript on the web core that made the call.
 */
public class QYWebviewCoreCallback {

    private final QYWebviewCore mWebviewCore;
    private final int mCallbackHandle;
    private final String mFunc;

    public QYWebviewCoreCallback(QYWebviewCore webviewCore, int callbackHandle, String func) {
        mWebviewCore = webviewCore;
        mCallbackHandle = callbackHandle;
        mFunc = func;
    }

    /**
     * @param result the JSON handed to the page's callback
     * @param finished false keeps the page's callback registered for further answers
     */
    public void invoke(JSONObject result, boolean finished) {
        JSONObject json = new JSONObject();
        try {
            json.put("func", mFunc);
            json.put("callback_handle", mCallbackHandle);
            json.put("result", result == null ? new JSONObject() : result);
            json.put("finished", finished);
        } catch (JSONException e) {
            return;
        }
        final String payload = json.toString();
        if (QYWebRemoteDebug.isEnabled()) {
            QYWebDebugTools.getInstance().onNativeCallback(payload);
        }
        final String js = "window.__$$$_native_callback_ && window.__$$$_native_callback_("
                + JSONObject.quote(payload) + ");";
        Runnable run = new Runnable() {
            @Override
            public void run() {
                mWebviewCore.evaluateJavascript(js, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
