package com.iqiyi.pizza.app.view

import android.animation.Animator
import com.iqiyi.pizza.app.base.SimpleAnimatorListener
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * Hides the guide once its animation ends; a cancel also ends the animation, so it hides too.
 */
internal class LikeViewListener(private val guide: GuideView) : SimpleAnimatorListener() {

    override fun onAnimationEnd(animation: Animator?) {
        guide.setVisibleOrGone(false)
    }
}
