/*
 * Passed as the second callback to requestLocationPermissions; it shows the location rationale
 * dialog and ignores the permission array.
 */
package com.iqiyi.pizza.discovery.topic

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.showRationaleDialog

internal class LocationPermissionDeniedCallback(private val owner: CameraPermissionCheck) : (Array<out String>?) -> Unit {
    override fun invoke(it: Array<out String>?) {
        owner.activity.run {
            showRationaleDialog(getString(R.string.permission_rationale_location))
        }
    }
}
