/*
 * Starts the holder's followBtnScaleOutAnimation on the follow Lottie view and leaves
 * isFollowLoading unchanged; animations built by ScaleOutAnimationFactory clear that flag when
 * they end.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

/**
 * 开始关注按钮的缩小动画
 */
internal class StartFollowAnimationAction(
        private val viewHolder: PlayerPagerViewHolder,
        private val uid: Long,
        private val status: Status,
        private val flag: Boolean,
        private val position: PlayerPosition
) : () -> Unit {

    override fun invoke() {
        viewHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lav_follow).startAnimation(viewHolder.followBtnScaleOutAnimation)
    }
}
