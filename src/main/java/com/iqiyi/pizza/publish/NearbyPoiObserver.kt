/*
 * Replaces the publish screen's nearby POI list with each loaded page. A null resource, an error,
 * missing data or an empty list returns early and keeps the previous entries. Otherwise the list
 * is cleared and refilled, and the adapter is notified.
 */
package com.iqiyi.pizza.publish

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.POINearby
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.util2.Logger2

class NearbyPoiObserver(val activity: FeedPublishActivity) : Observer<Resource<PaginationResult<POINearby>>> {
    override fun onChanged(resource: Resource<PaginationResult<POINearby>>?) {
        Logger2.debug(activity.javaClass, "observerSomeNearbyPOIs change")
        if (resource == null) return
        if (resource.status == Status.ERROR) return
        val pages = resource.data ?: return
        // pages.list must be non-null here, or the !! throws.
        if (pages.list!!.isEmpty())
            return
        val nearbyPois = pages.list!!
        activity.nearbyPois.clear()
        activity.nearbyPois.addAll(nearbyPois)
        activity.nearbyAdapter?.notifyDataSetChanged()
    }
}
