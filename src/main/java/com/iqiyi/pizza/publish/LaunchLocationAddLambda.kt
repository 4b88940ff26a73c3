/*
 * Whatever its argument, opens LocationAddActivity for a result under REQUEST_LOCATION. The result
 * returns to FeedPublishActivity's onActivityResult.
 */
package com.iqiyi.pizza.publish

import android.content.Intent
import com.iqiyi.pizza.location.LocationAddActivity

internal class LaunchLocationAddLambda(private val activity: FeedPublishActivity) : (Any) -> Unit {

    override fun invoke(it: Any) {
        activity.startActivityForResult(Intent(activity, LocationAddActivity::class.java), FeedPublishActivity.REQUEST_LOCATION)
    }
}
