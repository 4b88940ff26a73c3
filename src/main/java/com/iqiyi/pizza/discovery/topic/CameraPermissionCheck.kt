/*
 * Checks the microphone permission before camera capture. If audio is already granted, it asks the
 * activity for location permissions and passes two callbacks that hold this object. If audio is
 * not granted, it shows the microphone rationale dialog instead.
 */
package com.iqiyi.pizza.discovery.topic

import com.iqiyi.pizza.app.base.showRationaleDialog
import com.iqiyi.pizza.app.download.AudioPermissionChecker
import com.iqiyi.pizza.util2.Logger2
import kotlin.reflect.KProperty

internal class CameraPermissionCheck(val activity: TopicDetailActivity, val callback: (() -> Unit)?, private val micRationale: Lazy<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        val audioGranted = AudioPermissionChecker.hasAudioPermission(activity)
        Logger2.debug(activity.javaClass, "startCameraAndCheckPermission, audio granted: $audioGranted")
        if (audioGranted) {
            activity.requestLocationPermissions(AudioPermissionGrantedCallback(this), LocationPermissionDeniedCallback(this))
        } else {
            activity.showRationaleDialog(micRationale.value)
        }
    }
}
