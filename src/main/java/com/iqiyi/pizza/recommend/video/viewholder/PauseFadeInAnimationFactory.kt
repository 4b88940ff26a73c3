/*
 * Loads the fade-in animation for the pause button.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.iqiyi.pizza.R

internal class PauseFadeInAnimationFactory(private val view: View) : () -> Animation {

    /**
     * Each call inflates a new Animation instance from the resource.
     */
    override fun invoke(): Animation {
        return AnimationUtils.loadAnimation(view.context, R.anim.anim_pause_btn_fade_in)
    }
}
