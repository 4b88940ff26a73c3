package com.iqiyi.webcontainer.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web core's WebViewClient, made for one web view.
 */
public class QYWebviewCoreClient extends WebViewClient {
    protected final WebView webView;

    public QYWebviewCoreClient(WebView webView) {
        this.webView = webView;
    }
}
