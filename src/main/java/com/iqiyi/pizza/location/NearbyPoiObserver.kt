/*
 * Takes nearby-POI page results and adds them to the activity's searchResults list, then pushes
 * that list to poiAdapter and updates the adapter's load state and the empty view. A success
 * stores the next cursor from result.index. The first page (nearbyCursor 0) also scrolls the list
 * to the top and puts a blank POI ahead of the items. An error only changes the load state and the
 * loading view, and keeps the items already loaded.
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

class NearbyPoiObserver(private val activity: LocationAddActivity)
    : Observer<Resource<PaginationResult<POI>>> {

    override fun onChanged(resource: Resource<PaginationResult<POI>>?) {
        Logger2.debug(activity.javaClass, "nearby poi change")
        // A null resource, or any status other than ERROR and SUCCESS, falls through to the empty
        // branch and changes nothing.
        when (resource?.status) {
            Status.ERROR -> {
                activity.poiAdapter?.setLoadState(2)
                activity.showLoadingState(activity.searchResults.isNullOrEmpty())
            }
            Status.SUCCESS -> {
                val result = resource?.data
                if (result != null) {
                    // enabled follows the server's hasMore flag and decides below whether the
                    // adapter gets load state 0 or 3.
                    activity.enabled = result.hasMore
                    val list = result.list
                    if (list != null && list.isNotEmpty()) {
                        if (activity.nearbyCursor == 0L) {
                            activity.findViewById<RecyclerView>(R.id.rv_poi_result_list)
                                .smoothScrollToPosition(0)
                            // 因为多了一个标题，所以在这个列表休，需要先添加一个元素，用来占位
                            activity.searchResults.add(POI())
                        }
                        activity.searchResults.addAll(list)
                    }
                    // The cursor moves on even when the page list is null or empty, so the next
                    // load asks for result.index.
                    activity.nearbyCursor = result.index
                    activity.poiAdapter?.run {
                        setItems(activity.searchResults)
                        setLoadState(if (activity.enabled) {
                            0
                        } else {
                            3
                        })
                    }
                }
                // This also runs for a SUCCESS with null data, so the empty view reflects whatever
                // searchResults already holds.
                activity.showEmptyState(activity.searchResults.isNullOrEmpty())
                if (activity.hasMore) {
                    activity.hasMore = false
                }
            }
            else -> {}
        }
    }

}
