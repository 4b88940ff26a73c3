/*
 * When the loading view asks to retry, this calls requestFollowees(true) at once and always
 * answers true.
 */
package com.iqiyi.pizza.profile.relationlist

import com.iqiyi.pizza.app.view.LoadingView

class LoadingRetryListener(private val activity: FollowsProfileActivity): LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        activity.requestFollowees(true)
        return true
    }
}
