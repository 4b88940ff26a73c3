/*
 * Refreshes feeds on the fragment's view model when asked about retrying, and always answers true.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.app.view.LoadingView

class RetryLoadingListener(private val playerPresenter: PlayerListFragment)
    : LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        playerPresenter.viewModel?.refreshFeeds()
        return true
    }
}
