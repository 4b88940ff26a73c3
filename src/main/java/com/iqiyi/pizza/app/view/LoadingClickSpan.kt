/*
 * Provides a clickable text span without underline that retries loading. On click it calls
 * showLoading() only when the LoadingView's loadingListener exists and canRetry() returns true.
 */
package com.iqiyi.pizza.app.view

import android.view.View
import com.iqiyi.pizza.text.NoUnderlineClickableSpan

class LoadingClickSpan internal constructor(private val loadingView: LoadingView) : NoUnderlineClickableSpan() {

    override fun onClick(widget: View) {
        loadingView.loadingListener?.run {
            if (canRetry()) {
                loadingView.showLoading()
            }
        }
    }
}
