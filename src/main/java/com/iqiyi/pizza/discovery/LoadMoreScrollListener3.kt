/*
 * Drives paging and exposure reporting for the search result grid. Every scroll delta updates the
 * fragment's scroll position and reports exposure. Each scroll-state change checks whether to ask
 * the fragment's view model for the next page, starting at the fragment's cursor.
 */
package com.iqiyi.pizza.discovery

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

class LoadMoreScrollListener3(private val fragment: SearchResultFragment,
                              private val layoutManager: GridLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Throws when loadMoreAdapter is null. A load is requested once pageIndex + 1 reaches the
        // adapter's item count (for example 19 + 1 >= 20 items) and the adapter still allows
        // loading more.
        if (fragment.pageIndex + 1 >= (fragment.loadMoreAdapter?.itemCount ?: throw NullPointerException())
                && (fragment.loadMoreAdapter?.isLoadMoreEnabled() == true)) {
            // Load more.
            fragment.loadMoreAdapter?.setLoadState(1)
            // State 1 marks loading. SearchResultObserver2 replaces it with 0, 2 or 3 on the same
            // adapter.
            fragment.viewModel?.setFeedId(fragment.cursor)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only completely visible items count, so a partly shown last row does not advance the
        // position.
        fragment.updateScrollPosition(layoutManager.findLastCompletelyVisibleItemPosition())
        fragment.reportExposure(layoutManager)
    }

}
