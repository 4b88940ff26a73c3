/*
 * A retry clears the controller's pageToken and reloads bills from the start, then reports whether
 * the network is available. The reload runs before that check.
 */
package com.iqiyi.pizza.signin

import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.util2.NetworkUtils2

class WithdrawRecordRetryListener(private val activity: WithdrawRecordListActivity) : LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        activity.controller.run {
            pageToken = null
            loadBill()
        }
        
        return NetworkUtils2.isNetworkAvailable(activity)
    }
}
