package com.iqiyi.webcontainer.webview;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web core's WebChromeClient, made for one web view. The container hands its activity's
 * results, permission answers and end on to it; a subclass that asked for them handles them.
 */
public class QYWebviewCoreChromeClient extends WebChromeClient {
    protected final WebView webView;

    public QYWebviewCoreChromeClient(WebView webView) {
        this.webView = webView;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroy() {
    }
}
