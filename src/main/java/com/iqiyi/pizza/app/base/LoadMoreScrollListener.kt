/*
 * Scroll listener that loads the next page of a BaseDetailActivity grid. Each scroll stores the
 * last visible position in the activity's page field and calls the optional callback. When
 * scrolling stops with the last adapter row visible and load-more enabled, it sets load state 1
 * and calls onViewsReady.
 */
package com.iqiyi.pizza.app.base

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

class LoadMoreScrollListener internal constructor(
    private val fragment: BaseDetailActivity<*, *>,
    private val layoutManager: GridLayoutManager,
    private val scrollCallback: ((GridLayoutManager) -> Unit)?
) : RecyclerView.OnScrollListener() {


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            // Example: with 21 rows the last row is position 20, so 20 + 1 == 21 starts a load.
            if (fragment.page + 1 == fragment.feedsAdapter.itemCount && fragment.feedsAdapter.isLoadMoreEnabled()) {
                fragment.feedsAdapter.setLoadState(1)
                fragment.onViewsReady()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Stores the last visible position on every scroll event, for the idle check above.
        fragment.page = layoutManager.findLastVisibleItemPosition()
        scrollCallback?.invoke(layoutManager)
    }


}
