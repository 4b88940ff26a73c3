/*
 * Singleton ItemMarker whose activity-created hook performs no action.
 */
package com.iqiyi.pizza.activity.callback

import android.app.Activity
import com.iqiyi.pizza.app.base.ItemMarker

object ActivityCallbackHolder : ItemMarker {

    fun onActivityCreated(activity: Activity) {
    }
}
