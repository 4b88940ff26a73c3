/*
 * Supplies the activity's CameraViewModel2 by asking its viewControllerProvider for that class on
 * each call.
 */
package com.iqiyi.pizza.scene

/**
 * Provides cameraViewModel2
 */
internal class CameraViewModelProvider(private val activity: SceneCameraActivity): () -> CameraViewModel2 {
    override fun invoke(): CameraViewModel2 = activity.viewControllerProvider.get(CameraViewModel2::class.java)
}
