/*
 * Counterpart to the fade-in loader: each call inflates a new fade-out Animation for the pause
 * button through the view's context.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.iqiyi.pizza.R

private class PauseFadeOutAnimation(private val view: View) : () -> Animation {

    override fun invoke(): Animation {
        return loadFadeOutAnimation()
    }

    private fun loadFadeOutAnimation(): Animation {
        return AnimationUtils.loadAnimation(view.context, R.anim.anim_pause_btn_fade_out)
    }

}
