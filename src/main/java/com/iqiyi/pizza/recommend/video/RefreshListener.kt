/*
 * Handles pull-to-refresh by reloading feeds from the start when the network is available;
 * otherwise it shows a disconnect toast and ends the refresh.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.NetworkUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class RefreshListener(private val owner: RecommendFragment) : OnRefreshListener {

    override fun onRefresh(it: RefreshLayout) {
        val isAvailable = NetworkUtils2.isNetworkAvailable(AppContext.sharedInstance)
        if (isAvailable) {
            // The reload flag is set before loadFeeds(0), so the load treats its result as a full
            // reload.
            owner.viewModel?.needsReload = true
            owner.viewModel?.loadFeeds(0)
        } else {
            AndroidUtils.showToast(AppContext.sharedInstance, owner.getString(R.string.network_disconnect))
            // Ends the refresh immediately and marks it unsuccessful; otherwise the header would
            // keep spinning.
            owner.findViewById<SmartRefreshLayout>(ViewIds.srl_feed_list).finishRefresh(0, false)
        }
    }
}
