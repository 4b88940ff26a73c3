/*
 * When invoked, it ignores its string argument and checks audio permission. If audio is granted,
 * it asks the activity to request location and then runs the lazily created camera action.
 * Otherwise it shows the microphone rationale instead of opening the camera.
 */
package com.iqiyi.pizza.profile

import com.iqiyi.pizza.app.download.AudioPermissionChecker
import com.iqiyi.pizza.util2.Logger2

class StartCameraPermissionCheck(private val activity: DraftListActivity,
                                 private val cameraAction: Lazy<() -> Unit>,
                                 private val micRationale: Lazy<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        val audioGranted = AudioPermissionChecker.hasAudioPermission(activity)
        Logger2.debug(activity::class.java, "startCameraAndCheckPermission, audio granted: $audioGranted")
        if (audioGranted) {
            // Both callbacks run the same camera action, so the camera opens whichever outcome
            // requestLocationFor reports.
            DraftListActivity.requestLocationFor(
                activity,
                {
                    // Reading cameraAction.value creates the action on first use and reuses it
                    // afterwards.
                    cameraAction.value()
                },
                {
                    cameraAction.value()
                }
            )
        } else {
            activity.showRationaleDialog(micRationale.value)
        }
    }

}
