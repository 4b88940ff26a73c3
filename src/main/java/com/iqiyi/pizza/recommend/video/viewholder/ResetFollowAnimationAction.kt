/*
 * Returns the follow Lottie view to its idle state and ends the follow loading state.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

/**
 * 重置关注动画并结束关注加载状态
 */
internal class ResetFollowAnimationAction(
        private val viewHolder: PlayerPagerViewHolder,
        private val uid: Long,
        private val status: Status,
        private val flag: Boolean,
        private val position: PlayerPosition
) : () -> Unit {

    override fun invoke() {
        // Cancels any view Animation, such as one started by StartFollowAnimationAction, before
        // restoring normal speed and the first frame.
        viewHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).clearAnimation()
        viewHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).speed = 1.0f
        viewHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).progress = 0f
        // Cleared last, once the view is reset.
        viewHolder.isFollowLoading = false
    }
}
