/*
 * Receives a face-parameter change as a type and progress value and applies it. Type 1 goes to the
 * beauty level and type 2 to the thin-face level; in both cases the value is applied through the
 * activity helpers and the controller, and any other type is ignored.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.data.local.PrefSettings

class FaceParamChangeListener(private val activity: CameraActivity) : (Int, Int) -> Unit {
    override fun invoke(type: Int, progress: Int) {
        onFaceParamChanged(type, progress)
    }

    // type 1 adjusts the beauty level, type 2 the thin face level
    private fun onFaceParamChanged(type: Int, progress: Int) {
        when (type) {
            1 -> {
                // With default params on, the new value takes effect for the camera and the
                // controller but is not saved to the prefs.
                if (!PrefSettings.CAMERA_USE_DEFAULT_PARAMS) {
                    PrefSettings.CAMERA_BEAUTY_LEVEL = progress
                }

                setBeautyLevel(activity, progress)
                getController(activity).updateBeautyLevel(progress)
            }

            2 -> {
                if (!PrefSettings.CAMERA_USE_DEFAULT_PARAMS) {
                    PrefSettings.CAMERA_THIN_FACE_LEVEL = progress
                }

                setThinFaceLevel(activity, progress)
                getController(activity).updateFaceLevel(progress)
            }
        }
    }
}
