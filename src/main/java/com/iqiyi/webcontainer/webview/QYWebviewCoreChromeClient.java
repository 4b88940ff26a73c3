package com.iqiyi.webcontainer.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web core's WebChromeClient, made for one web view.
 */
public class QYWebviewCoreChromeClient extends WebChromeClient {
    protected final WebView webView;

    public QYWebviewCoreChromeClient(WebView webView) {
        this.webView = webView;
    }
}
