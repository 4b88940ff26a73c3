/*
 * When an animation ends, runs the view holder's pending follow callback once.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.animation.Animator
import com.iqiyi.pizza.app.base.SimpleAnimatorListener

class AnimationEndListener(private val viewHolder: PlayerPagerViewHolder) : SimpleAnimatorListener() {

    override fun onAnimationEnd(animation: Animator?) {
        viewHolder.followCallback?.invoke()
        // Clearing the callback stops a later animation end from running it again.
        viewHolder.followCallback = null
    }
}
