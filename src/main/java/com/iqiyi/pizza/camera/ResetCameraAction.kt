/*
 * Wraps the activity's resetCamera call as a callback that takes no arguments.
 */
package com.iqiyi.pizza.camera

internal class ResetCameraAction(private val activity: CameraActivity) : () -> Unit {
    override fun invoke() {
        activity.resetCamera()
    }
}
