/*
 * On a retry request from the loading view, asks the activity's view model to reload and always
 * answers true.
 */
package com.iqiyi.pizza.message

import com.iqiyi.pizza.app.view.LoadingView

/**
 * Retry listener for assist message
 */
class AssistRetryListener(
        private val activity: AssistMessageActivity
) : LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        activity.assistMessageViewModel.reload()
        return true
    }
}
