/*
 * Shows or hides the sticker dialog when the camera state changes: 6 shows it and 0 hides it if it
 * exists. Null and all other values are ignored.
 */
package com.iqiyi.pizza.scene

import android.arch.lifecycle.Observer

internal class CameraStateObserver(private val activity: SceneCameraActivity) : Observer<Int> {

    override fun onChanged(it: Int?) {
        when (it) {
            6 -> {
                activity.showStickerDialog()
            }
            0 -> {
                activity.stickerDialog?.dialog?.hide()
            }
        }
    }
}
