package com.iqiyi.pizza.camera

import android.widget.ImageButton
import com.iqiyi.pizza.ViewIds

/**
 * Each instance holds a fixed progress; update() sets enabled both ways, so a lower value disables
 * the button again.
 */
class ProgressStateChangeCoroutine(private val cameraActivity: CameraActivity, private val progress: Int) {

    fun update() {
        val ibNextPreview = cameraActivity.findViewById<ImageButton>(ViewIds.ib_next_preview)
        // The next button is only enabled once the progress reaches 3000
        ibNextPreview.isEnabled = progress >= 3000
    }
}
