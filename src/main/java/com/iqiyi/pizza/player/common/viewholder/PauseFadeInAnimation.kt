/*
 * Each call loads a new fade-in Animation for the pause button from resources, using the view's
 * context; the caller applies and starts it.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.iqiyi.pizza.R

private class PauseFadeInAnimation(val view: View) : () -> Animation {

    override fun invoke(): Animation {
        return loadFadeInAnimation()
    }

    private fun loadFadeInAnimation(): Animation {
        return AnimationUtils.loadAnimation(view.context, R.anim.anim_pause_btn_fade_in)
    }

}
