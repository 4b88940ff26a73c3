/*
 * Retries from the first page by clearing the record controller's cursor and reloading. It then
 * reports whether the network is available.
 */
package com.iqiyi.pizza.signin

import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.util2.NetworkUtils2

class GoldRecordLoadingListener(private val activity: GoldRecordListActivity) : LoadingView.RetryListener {

    override fun canRetry(): Boolean {
        with(activity.recordViewController) {
            pageCursor = null
            loadRecords()
        }
        return NetworkUtils2.isNetworkAvailable(activity)
    }
}
