/*
 * Handles navigation and certificate errors for the WebView. Links with the custom scheme prefix
 * are sent out as ACTION_VIEW intents, every other non-null URL is loaded in the same WebView, and
 * an SSL error opens a dialog whose buttons and cancel pass the decision to the SSL listener
 * classes.
 */
package com.iqiyi.basefinance.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.resources.StringRes;
import app.log.Logger2;

public class PayWebViewClient extends WebViewClient {

    private Activity activity;

    public PayWebViewClient(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        Logger2.log("PayWebViewClient", error.toString());
        AlertDialog.Builder builder;
        try {
            // Let the user decide whether to continue despite the SSL error
            builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(StringRes.p_process_webview_ssl_dialog_title);
            builder.setMessage(StringRes.p_process_webview_ssl_dialog_message);
            builder.setPositiveButton(StringRes.p_process_webview_ssl_dialog_positive_btn,
                    new SslProceedListener(this, handler));
            builder.setNegativeButton(StringRes.p_process_webview_ssl_dialog_negative_btn,
                    new SslCancelListener(this, handler));
            builder.setOnCancelListener(new SslCancelOnCancelListener(this,
                    handler));
            builder.create().show();
            return;
        } catch (Exception e) {
            Logger2.printException(e);
            // If the dialog cannot be built, the request is refused so the error handler still
            // gets an answer.
            handler.cancel();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if(url == null) {
            // Returning false for a null URL lets the WebView apply its own handling.
            return false;
        }

        try {
            if(url.startsWith("iqiyi://")){
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // A failed launch, such as no app handling the scheme, is swallowed and the navigation
            // still counts as handled.
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}
