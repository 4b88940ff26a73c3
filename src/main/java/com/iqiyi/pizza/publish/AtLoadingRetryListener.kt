/*
 * Retrying asks the view model to request activity.cursor again and always reports true.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.app.view.LoadingView

class AtLoadingRetryListener(val activity: AtActivity) : LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        activity.atViewModel.requestCursor(activity.cursor)
        return true
    }
}
