/*
 * Requests the next page of the media grid. onScrolled keeps the fragment's last visible position
 * current, and onScrollStateChanged reads that value once scrolling stops.
 */
package com.iqiyi.pizza.edit.localmedia

import android.support.v7.widget.RecyclerView

class LoadMoreScrollListener(private val fragment: LocalMediaFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Loads only at idle, when the last visible index is the adapter's final item (e.g.
        // position 29 with 30 items) and the adapter reports loading.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && fragment.lastVisiblePosition + 1 == fragment.loadMoreAdapter.itemCount && fragment.loadMoreAdapter.isLoading) {
            fragment.viewController.loadMore(fragment.tabUsage, false)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        fragment.lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition()
    }
}
