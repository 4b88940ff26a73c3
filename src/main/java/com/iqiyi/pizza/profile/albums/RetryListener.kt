/*
 * A retry reloads the profile's feeds through the view model, if there is one, and always reports
 * true.
 */
package com.iqiyi.pizza.profile.albums

import com.iqiyi.pizza.app.view.LoadingView

class RetryListener(private val fragment: ProfileVideoFragment) : LoadingView.RetryListener {

    override fun canRetry(): Boolean {
        fragment.viewModel?.run {
            loadFeeds(profileUid)
        }
        return true
    }
}
