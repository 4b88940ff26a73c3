/*
 * Retry hook for the gold rank loading view: canRetry starts a reload of the fragment's current
 * rank type, then returns whether the network is available.
 */
package com.iqiyi.pizza.signin

import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.util2.NetworkUtils2

class GoldRankLoadingCallback(val fragment: GoldRankFragment) : LoadingView.RetryListener{
    override fun canRetry(): Boolean {
        fragment.rankController.loadRankList(fragment.currentType)
        return NetworkUtils2.isNetworkAvailable(fragment.context)
    }
}
