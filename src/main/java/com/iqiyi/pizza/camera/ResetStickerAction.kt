/*
 * Clears the current sticker. It tells the view model no sticker is active, drops the stored
 * sticker id, and then stops and hides the sticker hint.
 */
package com.iqiyi.pizza.camera

import android.support.constraint.ConstraintLayout
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.android.Main
import kotlinx.coroutines.launch

/**
 * Reset sticker to null action.
 */
internal class ResetStickerAction(private val cameraActivity: CameraActivity) : () -> Unit {

    override fun invoke() {
        cameraActivity.cameraViewModel.updateCurrentStick(false, "")
        cameraActivity.mCurrentStickerId = null
        // The view changes run on the main dispatcher. The two state updates above run at once on
        // the caller's thread.
        GlobalScope.launch(Dispatchers.Main) {
            cameraActivity.findViewById<ConstraintLayout>(ViewIds.cl_sticker_hint).clearAnimation()
            cameraActivity.findViewById<ConstraintLayout>(ViewIds.cl_sticker_hint).setVisibleOrInvisible(false)
        }
    }
}
