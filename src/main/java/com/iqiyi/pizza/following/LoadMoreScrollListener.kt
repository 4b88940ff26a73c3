/*
 * Drives paging and playback from list scrolling. onScrolled stores the last visible position in
 * pendingStatus. When scrolling stops at the last item and the footer is enabled, the fragment is
 * asked to load more, and every idle state triggers a player update.
 */
package com.iqiyi.pizza.following

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class LoadMoreScrollListener(private val fragment: FollowingFeedFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // State 0 is idle. pendingStatus + 1 equals the item count only when the last item is
        // visible, for example index 19 visible in 20 items.
        if (newState == 0) {
            val lastVisiblePosition = fragment.pendingStatus + 1
            if (null != fragment.adapter && lastVisiblePosition == fragment.adapter!!.getItemCount() && null != fragment.adapter && fragment.adapter!!.isFooterEnabled()) {
                fragment.adapter?.setTabType(1)
                // Setting the reason to 1 marks a load-more, and FollowingFeedsObserver keeps this
                // value when its Boolean is false.
                fragment.lastRefreshReason = 1
                fragment.refreshCallback?.invoke(false)
                fragment.lastRefreshTime = System.currentTimeMillis()
            }
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.triggerPlayerUpdate()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        fragment.pendingStatus = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        fragment.invokeReportExposure(recyclerView.layoutManager as LinearLayoutManager)
    }

}
