/*
 * Triggers load-more paging for the follows list. onScrolled stores the last visible position in
 * the activity's followTotal, and onScrollStateChanged reads that value when scrolling stops.
 */
package com.iqiyi.pizza.profile.relationlist

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

internal class FollowsScrollListener(
        private val activity: FollowsProfileActivity,
        private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
        super.onScrollStateChanged(recyclerView, state)
        // 0 is RecyclerView.SCROLL_STATE_IDLE. Position + 1 equals itemCount only when the last
        // row is visible: with 20 items, a last visible position of 19 gives 20.
        if (state == 0) {
            val lastVisibleItemPosition = activity.followTotal + 1
            if (activity.followAdapter != null && lastVisibleItemPosition == activity.followAdapter?.itemCount) {
                with(activity.followAdapter) {
                    if (this != null && this.isLoadMoreEnabled()) {
                        // loadType 1 marks a load-more, so PaginationObserver appends the next
                        // page instead of replacing the list.
                        this.setLoadState(1)
                        activity.loadType = 1
                        activity.requestFollowees(false)
                    }
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.followTotal = layoutManager.findLastVisibleItemPosition()
    }
}
