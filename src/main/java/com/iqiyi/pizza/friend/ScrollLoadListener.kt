/*
 * Drives paging and exposure tracking for the friend list. Every scroll stores the last visible
 * position in the activity and reports exposure through the layout manager. When scrolling stops
 * at the end of the list, it requests the next page.
 */
package com.iqiyi.pizza.friend

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class ScrollLoadListener(private val activity: ContactFriendsActivity, val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // All four conditions must hold: the list is idle, the last visible row is the final item
        // (for example position 19 with 20 items), load-more is enabled, and no load is running.
        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                activity.getSelectedPosition() + 1 >= activity.getAdapter().itemCount &&
                activity.getAdapter().isLoadMoreEnabled() && !activity.getAdapter().isLoading()) {
            // The adapter load state is set to 1 before the next page is requested from the view
            // model's current cursor.
            activity.getAdapter().setLoadState(1)
            activity.getActivityViewModel().apply {
                loadFriends(cursor)
            }
        }

    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // This stored position feeds the end-of-list check in onScrollStateChanged.
        activity.setSelectedPosition(layoutManager.findLastVisibleItemPosition())
        activity.invokeTrackExposure(layoutManager)
    }
}
