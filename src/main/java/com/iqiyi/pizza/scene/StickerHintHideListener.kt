/*
 * Hides the sticker hint layout when the animation it listens to ends, so the hint stays on screen
 * while it plays; start and repeat do nothing.
 */
package com.iqiyi.pizza.scene

import android.support.constraint.ConstraintLayout
import android.view.animation.Animation
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.setVisibleOrInvisible

class StickerHintHideListener(private val activity: SceneCameraActivity) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        setVisibleOrInvisible(activity.findViewById<ConstraintLayout>(R.id.cl_sticker_hint), false)
    }

    override fun onAnimationStart(animation: Animation?) {

    }
}
