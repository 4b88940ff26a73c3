/*
 * Retry handler that shows the fragment's loading state and always returns true from canRetry.
 */
package com.iqiyi.pizza.album.feed

import com.iqiyi.pizza.app.view.LoadingView

internal class RetryListener(private val fragment: AlbumFeedFragment) : LoadingView.RetryListener {

    override fun canRetry(): Boolean {
        fragment.showLoading()
        return true
    }

}
