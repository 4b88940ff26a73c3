/*
 * Runs the parent's lazily created camera launcher only when the shoot check returns true.
 */
package com.iqiyi.pizza.discovery.music

internal class LaunchCameraOnGrant(val parent: AudioPermissionChecker) : Function1<Boolean, Unit> {

    override fun invoke(granted: Boolean) {
        if (granted) {
            parent.cameraLauncher.value()
        }
    }
}
