/*
 * When the like animation ends, sets the like Lottie view back to speed 1 and runs the holder's
 * pending like callback, then clears it so a later end event does not repeat it.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.SimpleAnimatorListener

class LikeAnimationListener(
    private val holder: PlayerFeedViewHolder,
    private val itemView: View
) : SimpleAnimatorListener() {
    override fun onAnimationEnd(animation: Animator?) {
        itemView.findViewById<LottieAnimationView>(ViewIds.lav_like)
            .speed = 1F
        holder.likeCallback?.invoke()
        holder.likeCallback = null
    }
}
