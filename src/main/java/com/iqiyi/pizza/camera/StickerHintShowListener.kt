/*
 * Animation listener that makes the sticker hint layout visible when its animation ends; start and
 * repeat events are ignored.
 */
package com.iqiyi.pizza.camera

import android.support.constraint.ConstraintLayout
import android.view.animation.Animation
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

class StickerHintShowListener(private val activity: CameraActivity) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) = Unit

    /**
     * Visibility is set only at the end, so the layout is not made visible while the animation is
     * still running.
     */
    override fun onAnimationEnd(animation: Animation?) =
            activity.findViewById<ConstraintLayout>(ViewIds.cl_sticker_hint)
            .setVisibleOrInvisible(true)

    override fun onAnimationStart(animation: Animation?) = Unit
}
