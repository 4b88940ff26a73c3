/*
 * Wraps an AMap location fix, copying its coordinates, address, location type and city/district
 * into fields when it is built. distanceTo measures the straight-line distance from this fix to
 * another point.
 */
package com.iqiyi.pizza.app.location

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng

data class PizzaLocation(val amapLocation: AMapLocation) {

    val longitude: Double = amapLocation.longitude

    val latitude: Double = amapLocation.latitude

    val address: String = amapLocation.address

    val locationType: String = amapLocation.locationType.toString()

    val addressInfo: PizzaAddress = PizzaAddress(amapLocation)

    /**
     * targetX is taken as the longitude and targetY as the latitude, so distanceTo(116.4, 39.9)
     * builds LatLng(39.9, 116.4); the float result is truncated, for example 12.9 becomes 12.
     */
    fun distanceTo(targetX: Double, targetY: Double) : Long {
        val target = LatLng(targetY, targetX)
        val source = LatLng(latitude, longitude)
        val dis = AMapUtils.calculateLineDistance(source, target).toLong()

        return dis
    }

    /**
     * Copies city and district from the same fix; only the district may be null.
     */
    data class PizzaAddress(private val location: AMapLocation) {
        val city: String = location.city
        /** The district of the fix, the region of a POI search. */
        val region: String? = location.district
    }
}
