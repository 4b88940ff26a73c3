/*
 * Applies a chosen sticker. For a non-empty local path, it marks the sticker active in the view
 * model, stores its id, and then updates the hint views on the main dispatcher.
 */
package com.iqiyi.pizza.camera

import android.support.constraint.ConstraintLayout
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.android.Main
import kotlinx.coroutines.launch

/**
 * Sticker selected callback.
 */
internal class StickerSelectedCallback(private val cameraActivity: CameraActivity) : (String, Long) -> Unit {

    override fun invoke(localPath: String, stickerId: Long) {
        onStickerSelected(localPath, stickerId)
    }

    fun onStickerSelected(localPath: String, stickerId: Long) {
        Logger2.debug(CameraActivity::class.java, "find sticker id: $stickerId, path: $localPath")
        // An empty path is ignored, and the previous sticker and id stay unchanged.
        if (localPath.isNotEmpty()) {
            cameraActivity.cameraViewModel.updateCurrentStick(true, localPath)
            cameraActivity.mCurrentStickerId = stickerId
            GlobalScope.launch(Dispatchers.Main) {
                // For sticker id 219, the countdown delay view is set up and the hint is left as
                // it is. Any other id stops the hint's animation and hides the hint.
                if (stickerId == 219L) {
                    cameraActivity.initCountdownDelayView()
                } else {
                    cameraActivity.findViewById<ConstraintLayout>(ViewIds.cl_sticker_hint).clearAnimation()
                    cameraActivity.findViewById<ConstraintLayout>(ViewIds.cl_sticker_hint).setVisibleOrInvisible(false)
                }
            }
        }
    }
}
