/*
 * Drives loading more POIs as the user scrolls. Each scroll stores the last fully visible position
 * in activity.radius. When scrolling stops with the last adapter item fully visible, it sets load
 * state 1 and calls loadPois.
 */
package com.iqiyi.pizza.location

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class PoiScrollListener(private val activity: LocationAddActivity, private val layoutManager: LinearLayoutManager)
    : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView : RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 如果是在最后一个元素就需要尝试拉取新的
            val lastPosition = activity.radius + 1
            if (activity.poiAdapter != null && lastPosition == activity.poiAdapter!!.itemCount) {
                // The adapter's load-more flag gates the request, so an idle event at the end does
                // nothing while that flag is off.
                if (activity.poiAdapter?.isLoadMoreEnabled() == true) {
                    activity.poiAdapter?.setLoadState(1)
                    activity.loadPois()
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.radius = layoutManager.findLastCompletelyVisibleItemPosition()
    }

}
