/*
 * Treats a retry as a fresh first-page load: it sets page to 0 and calls refresh before it
 * answers. The refresh starts whatever the network check then returns.
 */
package com.iqiyi.pizza.signin

import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.util2.NetworkUtils2

class GiftRetryListener(private val activity: GiftActivity) : LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        activity.page = 0
        activity.viewController.refresh()
        return NetworkUtils2.isNetworkAvailable(activity)
    }
}
