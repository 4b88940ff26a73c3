/*
 * WebView client that toggles the loading bar for each page, records the current URL in the
 * activity, and hands every navigation to the controller's handleUrl.
 */
package com.iqiyi.pizza.web

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.setVisibleOrGone

class PizzaWebViewClient(internal val activity: WebViewActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        activity.findViewById<ProgressBar>(R.id.pb_loading).setVisibleOrGone(false)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        activity.pageUrl = url
        activity.findViewById<ProgressBar>(R.id.pb_loading).setVisibleOrGone(true)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        activity.controller.handleUrl(url,LoadUrlAction(view,url),AppLinkAction(this,url),SafeViewIntentAction(this,url),FinishActivityAction(this))
        // Always true, so the WebView never loads on its own; ordinary URLs come back through
        // LoadUrlAction.
        return true
    }
}
