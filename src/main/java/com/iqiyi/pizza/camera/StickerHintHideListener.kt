/*
 * Animation listener that hides the sticker hint layout when its animation ends; start and repeat
 * events do nothing.
 */
package com.iqiyi.pizza.camera

import android.support.constraint.ConstraintLayout
import android.view.animation.Animation
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

class StickerHintHideListener(private val activity: CameraActivity) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) = Unit

    /**
     * Hiding happens only in the end callback, so the layout stays shown until the animation has
     * fully played.
     */
    override fun onAnimationEnd(animation: Animation?) =
            activity.findViewById<ConstraintLayout>(ViewIds.cl_sticker_hint)
            .setVisibleOrInvisible(false)

    override fun onAnimationStart(animation: Animation?) = Unit
}
