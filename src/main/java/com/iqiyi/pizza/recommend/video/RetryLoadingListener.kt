/*
 * Retries loading by re-enabling paging and reloading feeds through the fragment's view model.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.app.view.LoadingView

class RetryLoadingListener(private val fragment: RecommendFragment) : LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        with(fragment) {
            viewModel?.setHasMore(true)
            viewModel?.loadFeeds(0, 1)
            // True is returned even when the view model is null and nothing reloads.
            return true
        }
    }
}
