/*
 * Implements QYWebviewCorePanel.Callback with bodies that do nothing. urlLoading returns false and
 * interceptRequest returns null, so a subclass overrides only the page, progress, title, error or
 * resource events it needs.
 */
package com.iqiyi.webcontainer.interactive;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

public class INewBaseWebViewClient implements QYWebviewCorePanel.Callback {
    @Override
    public void onProgressChange(QYWebviewCorePanel webviewCorePanel, int progress) {

    }

    @Override
    public void onTitleChange(QYWebviewCorePanel webviewCorePanel, String title) {

    }

    /**
     * Let host application override url loading process.
     */
    @Override
    public boolean urlLoading(QYWebviewCorePanel webviewCorePanel, WebView view, String url) {
        // false here means this callback does not take over the load of the URL.
        return false;
    }

    @Override
    public void pageStarted(QYWebviewCorePanel webviewCorePanel, WebView view, String url, Bitmap favIcon) {

    }

    @Override
    public void pageFinished(QYWebviewCorePanel webviewCorePanel, WebView view, String url) {

    }

    /**
     * Interface with File Resource access
     *
     * @param webview
     */
    @Override
    public WebResourceResponse interceptRequest(WebView webview, WebResourceRequest request) {
        // A null return supplies no replacement response for the request.
        return null;
    }

    /**
     * Two overloads report load errors: this one carries a raw error code, description and URL,
     * and the next one carries the request and a WebResourceError object.
     */
    @Override
    public void receivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    /**
     * @param view
     * @param request
     * @param error   receivd the error resource
     */
    @Override
    public void receivedError(WebView view, WebResourceRequest request, WebResourceError error) {

    }

    @Override
    public void loadResource(WebView webview, String url) {

    }
}
