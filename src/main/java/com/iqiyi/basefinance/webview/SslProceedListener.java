/*
 * Positive-button handler for the SSL warning dialog: tells the SslErrorHandler to proceed so
 * loading continues despite the certificate error, then closes the dialog.
 */
package com.iqiyi.basefinance.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final PayWebViewClient webViewClient;
    final SslErrorHandler handler;

    SslProceedListener(PayWebViewClient PayWebViewClient, SslErrorHandler handler) {
        this.webViewClient = PayWebViewClient;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
       handler.proceed();
       dialog.dismiss();
    }
}
