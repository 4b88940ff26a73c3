/*
 * Takes search-result pages and appends them to the activity's nearbyResults list, then pushes
 * that list to poiAdapter along with a load state and updates the empty view. Unlike the nearby
 * flow, no placeholder is added and the cursor just counts successful pages. More pages are
 * expected only when a page holds at least 20 items.
 */
package com.iqiyi.pizza.location

import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util2.Logger2

class SearchPoiObserver(private val activity: LocationAddActivity)
    : Observer<Resource<PaginationResult<POI>>> {

    override fun onChanged(resource: Resource<PaginationResult<POI>>?) {
        Logger2.debug(activity.javaClass, "search poi change")
        when (resource?.status) {
            Status.ERROR -> {
                activity.poiAdapter?.setLoadState(2)
                activity.showLoadingState(activity.nearbyResults.isNullOrEmpty())
            }
            Status.SUCCESS -> {
                val result = resource?.data
                if (result != null) {
                    // This reads as (size ?: 0) >= 20. A 20-item page sets enabled and gives state
                    // 0, while a 7-item page or a null list clears it and gives state 3.
                    activity.enabled = result.list?.size ?: 0 >= 20
                    if (!result.list.isNullOrEmpty()) {
                        if (activity.searchCursor == 0L) {
                            activity.findViewById<RecyclerView>(R.id.rv_poi_result_list)
                                .smoothScrollToPosition(0)
                        }
                        activity.nearbyResults.addAll(result.list!!)
                    }
                    // The cursor is incremented even for an empty page, so a later load or retry
                    // uses the next value.
                    activity.searchCursor = activity.searchCursor + 1
                    activity.poiAdapter?.run {
                        setItems(activity.nearbyResults)
                        setLoadState(if (!activity.enabled) {
                            3
                        } else {
                            0
                        })
                    }
                }
                // This also runs when data is null, so the empty view reflects the items gathered
                // so far.
                activity.showEmptyState(activity.nearbyResults.isNullOrEmpty())
            }
            else -> {}
        }
    }

}
