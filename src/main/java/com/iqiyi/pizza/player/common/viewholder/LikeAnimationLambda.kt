/*
 * Sets the like Lottie view's frame range from the feed's liked state, rewinds the view to the
 * start, and clears the holder's like-in-progress flag.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

/**
 * 点赞动画
 */
class LikeAnimationLambda(
        private val feed: Feed,
        private val viewHolder: PlayerViewHolder,
        private val startTime: Long,
        private val enabled: Boolean,
        private val status: Status,
        private val playerPosition: PlayerPosition
) : () -> Unit {
    override fun invoke() {
        when {
            // A liked feed gets frames 37 to 81 and an unliked one gets 0 to 37, so the next
            // playAnimation runs only that segment.
            feed.isLiked -> viewHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(37, 81)
            else -> viewHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).setMinAndMaxFrame(0, 37)
        }
        // 重置动画
        viewHolder.itemView.findViewById<LottieAnimationView>(ViewIds.lav_like).apply {
            progress = 0.0f
        }
        // Clearing the flag lets LikeClickListener start a new like instead of only replaying the
        // animation.
        viewHolder.writeLikeInProgress(false)
    }
}
