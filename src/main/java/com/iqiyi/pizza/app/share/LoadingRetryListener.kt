/*
 * On a retry request, reloads the dialog's albums and always reports that retry is allowed.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.app.view.LoadingView

class LoadingRetryListener(private val owner: FeedAlbumBindDialog) : LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        owner.loadAlbums()
        return true
    }
}
