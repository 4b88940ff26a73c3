package com.iqiyi.pizza.camera

import android.arch.lifecycle.Observer

/**
 * Observer for listen on camera state changes.
 */
internal class CameraStateObserver(private val cameraActivity: CameraActivity) : Observer<Int?> {

    override fun onChanged(state: Int?) {
        // Every state but 4, null included, hides the clear dialog.
        if (state == null || state != 4) {
            cameraActivity.timeClearDialog?.dialog?.hide()
        } else {
            // state 4: clear the video segments
            cameraActivity.clearVideoSegments()
        }
        // Focus is updated for every non-null state, after the branch above.
        state?.let {
            cameraActivity.updateFocus(it)
        }
    }
}
