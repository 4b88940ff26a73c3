/*
 * A retry from the loading view starts a fragment refresh and always reports that a retry is
 * possible.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.app.view.LoadingView

class LoadingRetryListener(private val fragment: FollowingFeedFragment) : LoadingView.RetryListener {

    override fun canRetry(): Boolean {
        fragment.triggerRefresh()
        return true
    }

}
