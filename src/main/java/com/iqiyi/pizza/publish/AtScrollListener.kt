/*
 * Drives paging and exposure tracking for the AtActivity list. onScrolled stores the last visible
 * position in currentPage and reports the on-screen range to trackNewExposures. When scrolling
 * settles, onScrollStateChanged compares currentPage + 1 with the adapter's item count to decide
 * whether to load more.
 */
package com.iqiyi.pizza.publish

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.util2.DensityUtils

class AtScrollListener(val activity: AtActivity, val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // For example, with 20 items a last visible index of 19 gives next == 20, which starts
            // a load if the adapter allows it.
            val next = activity.currentPage + 1
            activity.adapter!!.let { adapter ->
                if (next == adapter.itemCount) {
                    activity.adapter?.let {
                        if (it.isLoadMoreEnabled()) {
                            activity.adapter?.setLoadState(1)
                            activity.loadMore()
                        }
                    }
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.currentPage = layoutManager.findLastVisibleItemPosition()

        val startPos = layoutManager.findFirstVisibleItemPosition()
        var endPos = layoutManager.findLastVisibleItemPosition()
        // A last visible position equal to the followings count lies one past the final following,
        // so it is dropped from the range. A position of 0 is never dropped.
        if (endPos == activity.followings.size && endPos != 0) {
            endPos--
        }
        // Stop at the first item that lies below the bottom of the screen
        for (pos in startPos..endPos) {
            val v = layoutManager.findViewByPosition(pos)
            val location = intArrayOf(0, 0)
            v?.getLocationOnScreen(location)
            if (location[1] > DensityUtils.getScreenHeight(activity)) {
                endPos = pos - 1
                break
            }
        }
        activity.trackNewExposures(startPos, endPos)
    }
}
