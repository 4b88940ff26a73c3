/*
 * Back-click listener that FinanceWebView installs on its container; it returns false for every
 * back click and keeps a reference to the activity that created it.
 */
package com.iqiyi.pay.webview;

import org.velreren.basecore.widget.commonwebview.WebViewCallBack;

class BackClickListener implements WebViewCallBack.IBackClickListener {
    final FinanceWebView webView;

    BackClickListener(FinanceWebView financeWebView) {
        this.webView = financeWebView;
    }

    @Override
    public boolean onBackClick(final boolean backkey) {
        return false;
    }

}
