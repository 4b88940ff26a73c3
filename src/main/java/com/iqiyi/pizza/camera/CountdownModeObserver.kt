/*
 * Shows the highlighted countdown icon on the countdown record button when countdown mode is true,
 * and the plain icon otherwise.
 */
package com.iqiyi.pizza.camera

import android.arch.lifecycle.Observer
import android.widget.ImageButton
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.log.LogFacade

/**
 * Observer for listen on countdown mode changes.
 */
internal class CountdownModeObserver(private val cameraActivity: CameraActivity) : Observer<Boolean> {

    override fun onChanged(value: Boolean?) {
        LogFacade.cameraVerbose("CameraActivity", "observableCountdownMode, value: $value")
        // A null value counts as false, so it shows the plain icon.
        cameraActivity.findViewById<ImageButton>(ViewIds.ib_countdown_record).setImageResource(if (value == true)
            R.mipmap.ic_camera_countdown_highlight else R.mipmap.ic_camera_countdown)
    }
}
