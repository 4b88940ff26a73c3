/*
 * Builds a new scale-out view animation on each call, with a listener that resets the follow
 * Lottie view and clears followLoading when the animation ends.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.iqiyi.pizza.R

/**
 * 关注动画工厂
 */
class FollowAnimationFactory(val holder: NextAlbumViewHolder, val itemView: View) : () -> Animation {
    override fun invoke(): Animation = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_scale_out)
            .apply { setAnimationListener(FollowAnimationListener(this@FollowAnimationFactory)) }
}
