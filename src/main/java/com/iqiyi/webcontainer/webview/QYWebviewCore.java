/*
 * The constructor turns JavaScript on and installs a QYWebviewCoreNativeCall. The native call gets
 * its handler bundle later, through setBridgerBundle. If creating the native call throws, the
 * exception is only logged and the view works without a native bridge. Every key press is first
 * reported to the optional listener and then handled by the normal web view code.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.view.KeyEvent;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * The web view a QYWebviewCorePanel hosts. Pages call native code through the object registered as
 * window.__$$$_native_call_ (QYWebviewCoreNativeCall.invoke), which dispatches by function name.
 */
public class QYWebviewCore extends MyScrollWebView {

    public interface OnWebViewkeyDownListener {
        void onKeyDown();
    }

    public QYWebviewCorePanel mHostPanel;

    private QYWebviewCoreNativeCall mNativeCall;
    private OnWebViewkeyDownListener mOnkeyDownListener;

    public QYWebviewCore(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // On failure mNativeCall stays null and setBridgerBundle then does nothing.
        try {
            mNativeCall = new QYWebviewCoreNativeCall(context, this);
            addJavascriptInterface(mNativeCall, "__$$$_native_call_");
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    public void setBridgerBundle(QYWebviewCoreBridgerBundle bundle) {
        if (mNativeCall != null) {
            mNativeCall.setBridgerBundle(bundle);
        }
    }

    public void setOnkeyDownListener(OnWebViewkeyDownListener listener) {
        mOnkeyDownListener = listener;
    }

    /**
     * The listener is told before the default handling, and the default result is returned
     * unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mOnkeyDownListener != null) {
            mOnkeyDownListener.onKeyDown();
        }
        return super.onKeyDown(keyCode, event);
    }
}
