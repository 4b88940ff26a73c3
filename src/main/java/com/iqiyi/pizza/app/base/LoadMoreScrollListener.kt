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

        // The load check runs only when scrolling stops, not on every scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            // Fires when the stored page value plus one equals itemCount and loading is enabled.
            // State 1 is set before onViewsReady.
            if (fragment.getPage() + 1 == fragment.checkFontResources().itemCount && fragment.checkFontResources().isEnabled) {
                fragment.checkFontResources().state = 1
                fragment.onViewsReady()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Stores the layout manager's J() result on every scroll event, for the idle check above.
        fragment.setPage(layoutManager.J())
        scrollCallback?.invoke(layoutManager)
    }


}
