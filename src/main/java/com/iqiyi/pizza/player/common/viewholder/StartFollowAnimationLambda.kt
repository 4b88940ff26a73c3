/*
 * Starts the holder's followScaleOutAnimation as a view animation on the follow Lottie view. This
 * moves the view itself and does not change the Lottie frames or progress.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

/**
 * 开始关注动画
 */
class StartFollowAnimationLambda(
        private val viewHolder: PlayerViewHolder,
        private val startTime: Long,
        private val status: Status,
        private val enabled: Boolean,
        private val playerPosition: PlayerPosition
) : () -> Unit {
    override fun invoke() {
        viewHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow)
                .startAnimation(viewHolder.followScaleOutAnimation)
    }
}
