/*
 * After the permission result, requests a location fix if the activity's POI location is valid,
 * otherwise searches the POI by name.
 */
package com.iqiyi.pizza.location

import com.iqiyi.pizza.app.location.PizzaLocationServer

class PermissionResultHandler(private val activity: LocationActivity): (Array<String>?) -> Unit {

    override operator fun invoke(grantedPermission: Array<String>?) {
        if (activity.isPoiLocationValid()) {
            PizzaLocationServer.requestLocation()
        } else {
            activity.searchPoiByName()
        }
    }
}
