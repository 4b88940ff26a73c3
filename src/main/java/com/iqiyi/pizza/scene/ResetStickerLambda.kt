/*
 * Removes the current sticker: the presenter leaves effect mode with an empty path, stickerId is
 * cleared, and the sticker hint is hidden.
 */
package com.iqiyi.pizza.scene

import android.support.constraint.ConstraintLayout
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.android.Main
import kotlinx.coroutines.launch

internal class ResetStickerLambda(private val activity: SceneCameraActivity) : () -> Unit {

    override fun invoke() {
        activity.cameraPresenter.setEffectMode(false, "")
        activity.stickerId = null
        // The presenter call and the stickerId reset run on the caller's thread, while the hint
        // view is changed only inside a Main-dispatcher coroutine.
        GlobalScope.launch(Dispatchers.Main) {
            // Clearing the animation first stops a running animation from overriding the hidden
            // state.
            activity.findViewById<ConstraintLayout>(ViewIds.cl_sticker_hint).clearAnimation()
            activity.findViewById<ConstraintLayout>(ViewIds.cl_sticker_hint).setVisibleOrInvisible(false)
        }
    }
}
