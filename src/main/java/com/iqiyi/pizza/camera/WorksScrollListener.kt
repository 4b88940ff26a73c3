/*
 * Drives paging and visibility reporting for the scene list. onScrolled records the last visible
 * position and sends a pending visibility report once a load-more has been applied.
 * onScrollStateChanged requests the next page when scrolling stops on the last item, and reports
 * visible scenes on every stop.
 */
package com.iqiyi.pizza.camera

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Scroll listener for scene recycler view.
 */
class WorksScrollListener(private val coShootTabFragment: CoShootTabFragment, private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        //最后一个可见的位置
        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                coShootTabFragment.selectedPosition + 1 == coShootTabFragment.loadMoreAdapter.itemCount
                && coShootTabFragment.loadMoreAdapter.isLoadMoreEnabled() && !coShootTabFragment.loadMoreAdapter.isLoading()) {
            // This runs only on idle, when the last visible position is the adapter's last item,
            // load more is enabled and the adapter is not loading. For example, with 10 items the
            // last visible position must be 9.
            coShootTabFragment.loadMoreAdapter.setLoadState(1)
            coShootTabFragment.viewController.loadScenes(coShootTabFragment.tabUsage, false)
        }
        // Visible scenes are reported on every idle state, whether or not a page was requested.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            coShootTabFragment.reportVisibleScenes(layoutManager)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        coShootTabFragment.selectedPosition = layoutManager.findLastVisibleItemPosition()
        // loadingMore is cleared after reporting. So the report runs once per load-more, and only
        // after the adapter has no pending updates.
        if (coShootTabFragment.loadingMore && !recyclerView.hasPendingAdapterUpdates()) {
            coShootTabFragment.reportVisibleScenes(layoutManager)
            coShootTabFragment.loadingMore = false
        }
    }
}
