/*
 * Receives POI search results for LocationActivity and copies the first hit's coordinates onto the
 * activity's current POI. When the activity has no POI, the distance label is hidden on the main
 * dispatcher instead. Otherwise a marker is placed at the updated coordinates and a new location
 * fix is requested. Single-item results are ignored.
 */
package com.iqiyi.pizza.location

import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import com.iqiyi.pizza.app.location.PizzaLocationServer
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.setVisibleOrGone
import kotlinx.android.synthetic.main.activity_location.*

class PoiSearchCallback(
    private val activity: LocationActivity
): PoiSearch.OnPoiSearchListener {

    override fun onPoiItemSearched(poi: PoiItem?, i: Int) {

    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        val poi = result?.pois?.firstOrNull()
        if (activity.poi == null) {
            mainDispatcher.launchWithContext {
                activity.tv_loc_distance.setVisibleOrGone(false)
            }
        } else {
            activity.poi?.apply {
                // With an empty or null result, both lat and lng become null.
                lat = poi?.latLonPoint?.latitude
                lng = poi?.latLonPoint?.longitude
            }
            activity.placeMarker(activity.poi?.lat, activity.poi?.lng)
            PizzaLocationServer.requestLocation()
        }
    }
}
