/*
 * Loads more items when the list stops near its end, stops flings near the estimated content end,
 * and reports the layout manager on every scroll. Both callbacks cache the layout manager and
 * adapter from the first RecyclerView they see.
 */
package com.iqiyi.pizza.app.callback

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util2.Logger2

/**
 * Endless scroll listener.
 */
class EndlessScrollListener(
        private val itemHeight: Int,
        private val headerHeight: Int,
        private val footerCount: Int,
        private val loadAction: () -> Unit,
        private val sendPingbackBlockAction: (LinearLayoutManager) -> Unit) : RecyclerView.OnScrollListener() {

    /**
     * A running sum of every vertical dy. It is never reset, so it assumes one list whose content
     * starts at offset zero.
     */
    private var scrollDistance = 0
    private var lastVisiblePosition = 0

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        Logger2.debug(this.javaClass, "newState: $newState")
        layoutManager ?: let { layoutManager = recyclerView.layoutManager as LinearLayoutManager }
        adapter ?: let { adapter = recyclerView.adapter }
        with (layoutManager) {
            lastVisiblePosition = this?.findLastVisibleItemPosition()!!
            // Example: with 20 items and footerCount 1, a load starts once the last visible
            // position is 18, because 18 + 1 + 1 = 20. With no adapter, the comparison is against
            // 0.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 + footerCount >= adapter?.itemCount ?: 0) {
                loadAction.invoke()
            }
            return
        }
    }


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        layoutManager ?: let { layoutManager = recyclerView.layoutManager as LinearLayoutManager }
        adapter ?: let { adapter = recyclerView.adapter }
        scrollDistance += dy

        // The estimated scrollable extent: item height times (itemCount - 1), plus the header
        // height, minus the view height, with dp converted to pixels.
        val totalDistance = itemHeight.dpToPxInt() * (adapter!!.itemCount - 1) + headerHeight.dpToPxInt() - recyclerView.measuredHeight
        Logger2.debug(this.javaClass, "scroll distance: $scrollDistance, total distance: $totalDistance")
        // The 50 is in pixels. Only a settling fling is stopped, never a drag.
        if (scrollDistance + 50 >= totalDistance && recyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            recyclerView.stopScroll()
        }

        // Send user block data to Pingback.
        with (layoutManager) {
            lastVisiblePosition = this?.findLastVisibleItemPosition()!!
            sendPingbackBlockAction.invoke(recyclerView.layoutManager as LinearLayoutManager)
            return
        }
    }

}
