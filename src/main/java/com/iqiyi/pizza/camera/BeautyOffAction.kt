/*
 * Turns beauty off by setting the camera view model's beauty level to 0, then reports the action.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.statistics.PingbackReporter

class BeautyOffAction(private val activity: CameraActivity) : () -> Unit {
    override fun invoke() {
        activity.cameraViewModel.getBeautyLevel().value = 0
        PingbackReporter.reportDiscoverTag("beauty_off", null)
    }
}
