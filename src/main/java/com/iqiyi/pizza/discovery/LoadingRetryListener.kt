/*
 * Retry hook for the loading view. It starts a fresh discovery load with loadDiscovery(true) and
 * always reports the retry as accepted.
 */
package com.iqiyi.pizza.discovery

import com.iqiyi.pizza.app.view.LoadingView

class LoadingRetryListener(private val fragment: DiscoveryFragment) : LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        fragment.loadDiscovery(true)
        return true
    }
}
