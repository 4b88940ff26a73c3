/*
 * Clears the holder's like-in-progress flag, so LikeClickListener can accept a new like rather
 * than only replaying the animation.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

/**
 * 重置点赞状态
 */
class ResetLikeStateLambda(
        private val viewHolder: PlayerViewHolder,
        private val startTime: Long,
        private val enabled: Boolean,
        private val status: Status,
        private val playerPosition: PlayerPosition
) : () -> Unit {
    override fun invoke() {
        viewHolder.writeLikeInProgress(false)
    }
}
