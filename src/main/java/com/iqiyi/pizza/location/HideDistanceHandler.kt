/*
 * Permission-result callback that hides the activity's distance label, whatever permissions
 * arrive, including null.
 */
package com.iqiyi.pizza.location

import com.iqiyi.pizza.util.setVisibleOrGone
import kotlinx.android.synthetic.main.activity_location.*

class HideDistanceHandler(
    private val activity: LocationActivity
): (Array<String>?) -> Unit {
    override fun invoke(permissions: Array<String>?) {
        activity.tv_loc_distance.setVisibleOrGone(false)
    }
}
