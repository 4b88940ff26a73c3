/*
 * Starts loading more gifts once scrolling stops with the last row visible. onScrolled records the
 * last visible position in the activity's totalCount, and the idle check compares that position
 * with the adapter's item count.
 */
package com.iqiyi.pizza.signin

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class GiftScrollListener(private val activity: GiftActivity, val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // True only when the last visible position is the adapter's final index. For example,
            // with 21 items, position 20 is visible and 20 + 1 == 21. If the adapter is null,
            // itemCount is null and the check fails.
            if (activity.totalCount + 1 == activity.adapter?.itemCount) {
                activity.page = 1
                // loadMore's Boolean chooses the footer state: false sets state 3 and true sets
                // state 1.
                if (!activity.viewController.loadMore()) {
                    activity.adapter?.setLoadState(3)
                } else {
                    activity.adapter?.setLoadState(1)
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.totalCount = layoutManager.findLastVisibleItemPosition()
    }
}
