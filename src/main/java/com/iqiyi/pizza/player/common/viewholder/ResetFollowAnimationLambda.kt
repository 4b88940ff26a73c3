/*
 * Returns the follow Lottie view to its start state, with its animation cleared, speed 1 and
 * progress 0, and clears the holder's follow-in-progress flag.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

/**
 * 重置关注动画
 */
class ResetFollowAnimationLambda(
        private val viewHolder: PlayerViewHolder,
        private val startTime: Long,
        private val status: Status,
        private val enabled: Boolean,
        private val playerPosition: PlayerPosition
) : () -> Unit {
    override fun invoke() {
        // This is the same reset as FollowAnimationListener, but on a PlayerViewHolder and without
        // hiding the view.
        viewHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).apply {
            clearAnimation()
            speed = 1.0f
            progress = 0.0f
        }
        viewHolder.writeFollowInProgress(false)
    }
}
