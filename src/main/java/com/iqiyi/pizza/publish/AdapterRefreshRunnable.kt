/*
 * Runnable that redraws every row of the activity's nearbyAdapter, if set.
 */
package com.iqiyi.pizza.publish

class AdapterRefreshRunnable(private val activity: FeedPublishActivity) : Runnable {
    override fun run() {
        activity.nearbyAdapter?.notifyDataSetChanged()
    }
}
