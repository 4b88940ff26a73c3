/*
 * Delivers a javascript: string to a WebView by reaching through reflection into its internal core
 * object and calling that object's private sendMessage with a Message that carries the script. The
 * lookup runs lazily on the first send and is cached in the fields. Once the core lookup fails it
 * is never retried, and while no core is found, sends are dropped without error.
 */
package org.velreren.basecore.widget.commonwebview.websocket;

import android.os.Message;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class WebViewApiBridge {
    Method sendMessageMethod;
    Object webViewCore;

    boolean initFailed;

    /**
     * If the mProvider field exists, mWebViewCore is looked up on the provider's runtime class;
     * otherwise it is looked up on WebView itself. A null core leaves sendMessageMethod null and
     * initFailed false, so the lookup repeats on every send.
     */
    private void resolveWebViewCore(WebView view) {
        // 1. get the WebView provider, or the WebView itself if there is none

        Object provider = view;
        Class providerClass = WebView.class;

        try {
            Field webViewProviderField = WebView.class.getDeclaredField("mProvider");
            webViewProviderField.setAccessible(true);
            try {
                provider = webViewProviderField.get(view);
            } catch (IllegalAccessException e) {
                DebugLog.logError("WebViewApiBridge", e);
            }
            providerClass = provider.getClass();
        } catch (NoSuchFieldException | SecurityException e) {
            // no provider field: look up WebViewCore on the WebView class
        }

        // 2. get WebViewCore
        try {
            Field webViewCoreField = providerClass.getDeclaredField("mWebViewCore");
            webViewCoreField.setAccessible(true);
            webViewCore = webViewCoreField.get(provider);
            // 3. get sendMessage
            if (webViewCore != null) {
                sendMessageMethod = webViewCore.getClass().getDeclaredMethod("sendMessage", Message.class);
                sendMessageMethod.setAccessible(true);
            }
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException
                | IllegalAccessException | NoSuchMethodException e) {
            initFailed = true;
        }

    }

    public void sendToWebView(WebView view, String js) {
        if (sendMessageMethod == null && !initFailed)
            resolveWebViewCore(view);
        if (sendMessageMethod != null) {
            // No target handler is set; the code and the script are only handed to sendMessage as
            // its argument.
            Message msg = Message.obtain(null, 194, js);
            try {
                sendMessageMethod.invoke(webViewCore, msg);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
                    e) {
                ExceptionUtils.logException(e);
            }
        }
    }
}
