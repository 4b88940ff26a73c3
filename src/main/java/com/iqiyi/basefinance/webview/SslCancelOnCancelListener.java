/*
 * Handles cancelling of the SSL warning dialog, for example by the back key, exactly like the
 * negative button: the request is refused, then the dialog closes.
 */
package com.iqiyi.basefinance.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelOnCancelListener implements DialogInterface.OnCancelListener {
    final PayWebViewClient webViewClient;
    final SslErrorHandler handler;

    SslCancelOnCancelListener(PayWebViewClient PayWebViewClient, SslErrorHandler handler) {
        this.webViewClient = PayWebViewClient;
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.cancel();
        dialog.dismiss();
    }
}
