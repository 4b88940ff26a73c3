/*
 * Checks microphone access before the camera opens. With audio already granted, it calls
 * ControlRepo.checkVideoShoot with a LaunchCameraOnGrant, so the lazily built camera launcher runs
 * only on a true result. Without audio permission, it shows the lazily loaded microphone rationale
 * dialog instead.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.app.base.showRationaleDialog
import com.iqiyi.pizza.app.download.AudioPermissionChecker as DownloadAudioPermissionChecker
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.util2.Logger2
import kotlin.reflect.KProperty

internal class AudioPermissionChecker(val activity: MusicRefActivity,
                                      val cameraLauncher: Lazy<() -> Unit>,
                                      val cameraLauncherProperty: KProperty<*>,
                                      val micRationale: Lazy<String>,
                                      val micRationaleProperty: KProperty<*>) : Function1<String, Unit> {

    /**
     * The string argument is ignored; the branch depends only on the current audio permission
     * state as reported by the download module's checker.
     */
    override fun invoke(dummy: String) {
        val audioGranted = DownloadAudioPermissionChecker.hasAudioPermission(activity)
        Logger2.debug(activity.javaClass, "startCameraAndCheckPermission, audio granted: $audioGranted")
        if (audioGranted) {
            ControlRepo.checkVideoShoot(false, LaunchCameraOnGrant(this))
        } else {
            activity.showRationaleDialog(micRationale.value)
        }
    }
}
