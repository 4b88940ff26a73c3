/*
 * Runs when location permissions are denied. It shows a rationale dialog with the location
 * permission message, taken from the activity's string resources.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.showRationaleDialog

internal class LocationPermissionDeniedLambda(private val activity: FeedPublishActivity) : (Array<String>) -> Unit {

    override fun invoke(it: Array<String>) {
        val message = activity.getString(R.string.permission_rationale_location)
        activity.showRationaleDialog(message)
    }
}
