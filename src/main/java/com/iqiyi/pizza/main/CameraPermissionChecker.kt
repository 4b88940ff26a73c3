/*
 * A String callback that ignores its argument and gates camera start on microphone access. Access
 * counts as granted when authorization is pending or audio permission is held. Then
 * ControlRepo.checkVideoShoot decides whether to request permissions; if access is missing, the
 * microphone rationale dialog is shown instead.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.app.base.showRationaleDialog
import com.iqiyi.pizza.app.download.AudioPermissionChecker
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.util2.Logger2
import kotlin.reflect.KProperty

internal class CameraPermissionChecker(
    private val activity: MainActivity,
    private val retryAction: Lazy<() -> Unit>,
    private val retryProperty: KProperty<*>,
    private val micRationale: Lazy<String>,
    private val micRationaleProperty: KProperty<*>
) : (String) -> Unit {

    override fun invoke(it: String) {
        val micGranted = activity.isAuthPending() || AudioPermissionChecker.isGranted(activity)
        Logger2.debug(activity.javaClass, "startCameraAndCheckPermission, audio granted: $micGranted")
        if (micGranted) {
            ControlRepo.checkVideoShoot {
                if (it) {
                    // The lazy retry action is resolved only here, through the delegate getValue.
                    // The same lambda is passed as both callbacks, so either outcome reruns it,
                    // and its Array argument is ignored.
                    val retry: (Array<out String>) -> Unit = { retryAction.getValue(activity, retryProperty).invoke() }
                    activity.requestPermissionBridge(retry, retry)
                }
            }
        } else {
            // The rationale text is also lazy and is read only when this branch runs.
            activity.showRationaleDialog(micRationale.getValue(activity, micRationaleProperty))
        }
    }
}
