/*
 * Triggers loadAction when scrolling stops near the end of a RecyclerView, and halts a fling once
 * an estimated scroll position nears the bottom. Both callbacks lazily cache the adapter and the
 * layout manager, which must be a LinearLayoutManager.
 */
package com.iqiyi.pizza.app.listener

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.utils.debug

class FixScrollListener(private val itemHeight: Int,
                        private val footerHeight: Int,
                        private val preloadSize: Int = 0,
                        private val loadAction: () -> Unit) : RecyclerView.OnScrollListener() {

    private var lastVisiblePosition: Int = 0
    /**
     * Running sum of every dy seen. Nothing here resets it, so it stays relative to where the list
     * was when the listener was added.
     */
    private var scrollDistance: Int = 0
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        debug(this.javaClass, "newState: $newState")
        if (layoutManager == null) {
            layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
        }

        if (adapter == null) {
            adapter = recyclerView.adapter
        }

        lastVisiblePosition = layoutManager!!.findLastVisibleItemPosition()
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // With 20 items, preloadSize 2 and last visible position 17, 17 + 1 + 2 = 20 ≥ 20
            // triggers a load. A null adapter counts as 0 items and always loads.
            if (lastVisiblePosition + 1 + preloadSize >= adapter?.itemCount ?: 0) {
                loadAction()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (layoutManager == null) {
            layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
        }

        if (adapter == null) {
            adapter = recyclerView.adapter
        }
        scrollDistance += dy
        val itemHeightPixel = itemHeight.dip2Pix()
        // Treats every item but the last as itemHeight dp and the last as footerHeight dp. For
        // example, 11 items of 200 px, a 100 px footer and an 800 px list give 2000 + 100 - 800 =
        // 1300.
        val totalDistance = itemHeightPixel * (adapter!!.itemCount - 1) + footerHeight.dip2Pix() - recyclerView.measuredHeight
        debug(this.javaClass, "scroll distance: $scrollDistance, total distance: $totalDistance")
        // The 50 px margin stops that fling at 1250 px. Drags are left alone because only the
        // SETTLING state is checked.
        if (scrollDistance + 50 >= totalDistance && recyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            recyclerView.stopScroll()
        }
        lastVisiblePosition = layoutManager!!.findLastVisibleItemPosition()
    }

}
