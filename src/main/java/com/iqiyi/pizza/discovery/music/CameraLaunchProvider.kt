/*
 * Builds a new LaunchCameraAction on each call, so the camera opens with this activity and model.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.data.model.MusicModel

internal class CameraLaunchProvider(val activity: MusicRefActivity, val model: MusicModel) : () -> (() -> Unit) {

    override fun invoke(): () -> Unit {
        return LaunchCameraAction(this)
    }
}
