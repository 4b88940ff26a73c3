/*
 * Loads a new fade-in Animation for the pause button from a resource on each call, using the item
 * view's context.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.iqiyi.pizza.R

class PauseFadeInAnimationFactory(private val itemView: View) : () -> Animation {
    override fun invoke() = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_pause_btn_fade_in)
}
