/*
 * Shows the camera rationale text fixed at construction, whatever permission name it is handed.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.app.base.showRationaleDialog

internal class CameraRationaleDialog(val activity: MusicRefActivity,
                                     private val cameraRationale: String) : Function1<String, Unit> {

    override fun invoke(permission: String) {
        activity.showRationaleDialog(cameraRationale)
    }
}
