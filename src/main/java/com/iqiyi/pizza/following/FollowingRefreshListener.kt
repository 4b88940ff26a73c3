/*
 * Adapts the pull-to-refresh layout's event to the fragment's triggerRefresh, ignoring the layout
 * argument.
 */
package com.iqiyi.pizza.following

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class FollowingRefreshListener(private val presenter: FollowingFeedFragment) : OnRefreshListener {

    override fun onRefresh(it: RefreshLayout) {
        presenter.triggerRefresh()
    }
}
