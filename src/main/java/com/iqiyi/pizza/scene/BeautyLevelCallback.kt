/*
 * Applies a beauty-slider change to the camera screen: type 1 drives skin smoothing, type 2 drives
 * face thinning, and any other type is ignored.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.data.local.PrefSettings

internal class BeautyLevelCallback(private val activity: SceneCameraActivity) : (Int, Int) -> Unit {

    override fun invoke(type: Int, value: Int) {
        when (type) {
            1 -> {
                // With default parameters on, the live preview still changes but the stored
                // preference keeps its old value.
                if (!PrefSettings.CAMERA_USE_DEFAULT_PARAMS)
                    PrefSettings.CAMERA_BEAUTY_LEVEL = value
                activity.beautyLevel = value
                activity.cameraPresenter.setSmoothSkinLevel(value)
            }
            2 -> {
                if (!PrefSettings.CAMERA_USE_DEFAULT_PARAMS)
                    PrefSettings.CAMERA_THIN_FACE_LEVEL = value
                activity.thinFaceLevel = value
                activity.cameraPresenter.setBeautyLevel(value)
            }
        }
    }
}
