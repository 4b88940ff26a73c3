/*
 * Records the last visible row while scrolling. When the scroll state changes and that row has
 * reached the end of the adapter, it shows the loading footer and reloads the controller's current
 * page.
 */
package com.iqiyi.pizza.friend

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class LoadMoreScrollListener(
        private val activity: FindFriendsActivity,
        private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        activity.apply {
            // pageIndex holds the last visible position. With 10 items, position 9 gives 10, which
            // is not below 10, so loading proceeds; position 8 returns early.
            if (activity.pageIndex + 1 < adapter.itemCount) {
                return
            }
            if (adapter.enabled) {
                adapter.setState(1)
                val vc = recommendFriendsViewController
                vc.loadPage(vc.page)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.pageIndex = layoutManager.findLastVisibleItemPosition()
    }
}
