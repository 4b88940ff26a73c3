/*
 * When the loading view asks to retry, this reloads the controller's current page and reports the
 * retry as accepted.
 */
package com.iqiyi.pizza.friend

import com.iqiyi.pizza.app.view.LoadingView

class RetryLoadingListener(
        private val viewController: RecommendFriendsViewController) : LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        viewController.loadPage(viewController.page)
        return true
    }
}
