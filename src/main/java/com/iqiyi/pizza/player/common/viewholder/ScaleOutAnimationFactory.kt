/*
 * Loads a new scale-out animation on each call and attaches a FeedRepo built from this factory as
 * its animation listener.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.iqiyi.pizza.R

class ScaleOutAnimationFactory(val viewHolder: PlayerFeedViewHolder,
                               val itemView: View) : () -> Animation {
    override fun invoke(): Animation = AnimationUtils
            .loadAnimation(itemView.context, R.anim.anim_scale_out)
            .apply { setAnimationListener(FeedRepo(this@ScaleOutAnimationFactory)) }
}
