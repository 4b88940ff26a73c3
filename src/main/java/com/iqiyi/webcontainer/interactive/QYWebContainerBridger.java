package com.iqiyi.webcontainer.interactive;

/**
 * The default JS bridger that a page's configuration names (WebViewRouter, CommonWebView's pool
 * entries); the container's own bridge (QYWebviewCoreBridgerBundle) does the work.
 */
public class QYWebContainerBridger {
}
