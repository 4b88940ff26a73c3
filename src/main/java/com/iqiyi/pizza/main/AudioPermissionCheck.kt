/*
 * Gates a camera start on microphone access: it decides whether audio is granted, then either
 * calls ControlRepo.checkVideoShoot with a MicPermissionCheckAction bound to this instance or
 * shows the microphone rationale dialog.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.app.base.showRationaleDialog
import com.iqiyi.pizza.app.download.AudioPermissionChecker
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.util2.Logger2
import kotlin.reflect.KProperty

class AudioPermissionCheck(
        val activity: MainActivity,
        val rationale: Lazy<String>,
        val cameraStarter: KProperty<*>,
        val micRationale: Lazy<String>,
        val cameraCallback: KProperty<*>
):(String) -> Unit {
    override fun invoke(s: String) {
        // A true result from isAuthPending counts as granted, so AudioPermissionChecker is
        // consulted only when it is false.
        var audioGranted = activity.isAuthPending()
        if (!audioGranted){
            audioGranted = AudioPermissionChecker.check(activity)
        }
        Logger2.debug(activity.javaClass, "startCameraAndCheckPermission, audio granted: $audioGranted")
        if (audioGranted) {
            ControlRepo.checkVideoShoot(callback = MicPermissionCheckAction(this))
        } else {
            activity.showRationaleDialog(micRationale.value)
        }
    }

}
