/*
 * Opens CameraActivity with the activity and music model held by its CameraLaunchProvider parent.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.camera.CameraActivity

internal class LaunchCameraAction(val parent: CameraLaunchProvider) : () -> Unit {

    override fun invoke() {
        CameraActivity.start(parent.activity, parent.model)
    }
}
