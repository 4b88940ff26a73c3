/*
 * Accepts a string result from a WebView value callback and ignores it.
 */
package com.iqiyi.pay.webview;

import android.webkit.ValueCallback;

class NoOpValueCallback implements ValueCallback<String> {

    final QYWebWndClassImplAllSub owner;

    NoOpValueCallback(QYWebWndClassImplAllSub owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(String value) {

    }
}
