/*
 * Runs when location permissions are granted. It opens LocationAddActivity for a result with
 * request code REQUEST_LOCATION, the same launch as LaunchLocationAddLambda.
 */
package com.iqiyi.pizza.publish

import android.content.Intent
import com.iqiyi.pizza.location.LocationAddActivity

internal class LocationPermissionGrantedLambda(private val activity: FeedPublishActivity) : (Array<String>) -> Unit {

    override fun invoke(it: Array<String>) {
        activity.startActivityForResult(Intent(activity, LocationAddActivity::class.java), FeedPublishActivity.REQUEST_LOCATION)
    }
}
