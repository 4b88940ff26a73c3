/*
 * Sets the like Lottie animation to the segment that matches the feed's like state, rewinds it,
 * and clears likePending.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

/**
 * 根据点赞状态重置点赞动画并结束点赞加载状态
 */
internal class LikeAnimationAction(
        private val feed: Feed,
        private val viewHolder: PlayerPagerViewHolder,
        private val uid: Long,
        private val flag: Boolean,
        private val status: Status,
        private val position: PlayerPosition
) : () -> Unit {

    override fun invoke() {
        // Example: a liked feed gets frames 37 to 81 and an unliked one gets 0 to 37, so frame 37
        // is the boundary shared by both segments.
        if (feed.isLiked) { // 已点赞
            viewHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(37, 81)
        } else { // 未点赞
            viewHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(0, 37)
        }
        viewHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).progress = 0f
        // isLikeLoading is not touched here; ResetLikeStateAction clears that flag.
        viewHolder.likePending = false
    }
}
