/*
 * When the animator ends, runs the holder's pending followCallback once and then drops it, so a
 * later end does nothing.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.animation.Animator
import com.iqiyi.pizza.app.base.SimpleAnimatorListener

class FollowAnimatorListener(internal val holder: PlayerFeedViewHolder) : SimpleAnimatorListener() {
    override fun onAnimationEnd(animation: Animator?) {
        holder.followCallback?.invoke()
        holder.followCallback = null
    }
}
