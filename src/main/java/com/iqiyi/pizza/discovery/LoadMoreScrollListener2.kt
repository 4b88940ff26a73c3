/*
 * Drives paging of the user search result list. onScrolled stores the last fully visible position
 * in the fragment's currentPage and reports exposure. onScrollStateChanged compares that position
 * with the adapter's item count to ask for the next page from the fragment's cursor.
 */
package com.iqiyi.pizza.discovery

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class LoadMoreScrollListener2(private val fragment: UserSearchResultFragment2,
                              private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // Example: with 20 items and position 19 last fully visible, this gives 20, which meets
        // the total and triggers a load.
        val lastPosition = fragment.currentPage + 1
        // Throws if the fragment has no adapter yet.
        val total = fragment.adapter?.getItemCount()!!

        // Request the next page once the end of the list has been reached
        if (lastPosition >= total) {
            fragment.adapter?.let {
                if (!it.isLoadMoreEnabled()) return@let
                // State 1 is set before the request; SearchResultObserver later sets 0, 2 or 3
                // when the response arrives.
                fragment.adapter?.setLoadState(1)
                fragment.viewModel?.setUserId(fragment.cursor)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        fragment.currentPage = layoutManager.findLastCompletelyVisibleItemPosition()
        fragment.reportExposure(layoutManager)
    }
}
