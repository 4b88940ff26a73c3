package com.iqiyi.pizza.scene

import android.arch.lifecycle.Observer

class VisibilityObserver(private val activity: SceneCameraActivity): Observer<Int> {
    override fun onChanged(t: Int?) {
        // Keeps the camera presenter on the chosen camera id (0 front, 1 back); null and other
        // values change nothing.
        when(t) {
            0 -> {
                activity.cameraPresenter.setCameraPosition(0)
            }
            1 -> {
                activity.cameraPresenter.setCameraPosition(1)
            }
        }
    }
}
