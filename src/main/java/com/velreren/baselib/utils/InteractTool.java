package com.velreren.baselib.utils;

import android.util.Log;

/**
 * Keeps the url the app's web view last loaded, and reports the page's JS exceptions with it.
 */
public class InteractTool {
    private static volatile String webViewUrl = "";

    public static void setWebViewURL(String url) {
        webViewUrl = url == null ? "" : url;
    }

    public static void reportJsException(String message, String stack, String detail) {
        Log.e("InteractTool", "js exception on " + webViewUrl + ": " + message + " (" + detail + ")\n" + stack);
    }
}
