/*
 * Updates the camera controls when the observed camera id changes. Id 1 shows the torch button and
 * sets the torch state on. Id 0 hides the torch button, sets the torch state off and resets the
 * torch image.
 */
package com.iqiyi.pizza.camera

import android.arch.lifecycle.Observer
import android.widget.ImageButton
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * Observer for listen on camera id changes.
 */
internal class CameraIdObserver(private val cameraActivity: CameraActivity) : Observer<Int> {

    override fun onChanged(integer: Int?) {
        LogFacade.cameraVerbose("CameraActivity", "observableCameraId, id: $integer")
        // A null id, or any id other than 0 and 1, leaves the views and the torch state unchanged.
        if (integer != null) {
            if (integer == 1) {
                cameraActivity.findViewById<ImageButton>(ViewIds.ib_switch_camera).setImageResource(R.mipmap.ic_camera_switch_back)
                val vTorch = cameraActivity.findViewById<ImageButton>(ViewIds.ib_switch_torch)
                vTorch.setVisibleOrInvisible(true)
                // update torch state
                cameraActivity.cameraViewModel.updateTorchState(true)
                return
            } else if (integer == 0) {
                cameraActivity.findViewById<ImageButton>(ViewIds.ib_switch_camera).setImageResource(R.mipmap.ic_camera_switch_back)
                val vTorch = cameraActivity.findViewById<ImageButton>(ViewIds.ib_switch_torch)
                vTorch.setVisibleOrInvisible(false)
                // update torch state
                cameraActivity.cameraViewModel.updateTorchState(false)
                // Only this branch resets the torch image; the id 1 branch leaves the image as it
                // was.
                cameraActivity.updateTorchImg(false)
                return
            }
        }
    }
}
