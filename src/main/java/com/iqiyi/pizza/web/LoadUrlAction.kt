/*
 * Deferred action that loads the URL into the view, skipped when the view is null.
 */
package com.iqiyi.pizza.web

import android.webkit.WebView

internal class LoadUrlAction(private val view: WebView?, private val url: String?) : () -> Unit {

    override fun invoke() {
        view?.loadUrl(url)
    }

}
