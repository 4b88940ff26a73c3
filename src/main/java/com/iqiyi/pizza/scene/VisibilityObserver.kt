package com.iqiyi.pizza.scene

import android.arch.lifecycle.Observer

class VisibilityObserver(private val activity: SceneCameraActivity): Observer<Int> {
    override fun onChanged(t: Int?) {
        // 0 disables and 1 enables recording on the camera presenter; null and other values change
        // nothing.
        when(t) {
            0 -> {
                activity.getGSYCameraPresenter().setRecordingEnabled(false)
            }
            1 -> {
                activity.getGSYCameraPresenter().setRecordingEnabled(true)
            }
        }
    }
}
