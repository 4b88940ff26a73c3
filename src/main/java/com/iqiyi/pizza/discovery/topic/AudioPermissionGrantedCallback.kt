/*
 * Passed as the first callback to requestLocationPermissions; it runs the owning check's callback
 * if one is set.
 */
package com.iqiyi.pizza.discovery.topic

internal class AudioPermissionGrantedCallback(private val owner: CameraPermissionCheck) : (Array<out String>?) -> Unit {
    override fun invoke(it: Array<out String>?) {
        owner.callback?.invoke()
    }
}
