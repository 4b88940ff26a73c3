/*
 * Negative-button handler for the SSL warning dialog built by PayWebViewClient: refuses the
 * pending request through the SslErrorHandler, then closes the dialog.
 */
package com.iqiyi.basefinance.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final PayWebViewClient webViewClient;
    final SslErrorHandler handler;

    SslCancelListener(PayWebViewClient PayWebViewClient, SslErrorHandler handler) {
        this.webViewClient = PayWebViewClient;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling stops the blocked page load.
        handler.cancel();
        dialog.dismiss();
    }
}
