/*
 * Ends the like loading state by clearing isLikeLoading, which lets LikeClickListener take its
 * normal path again instead of only replaying the animation.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

/**
 * 结束点赞加载状态
 */
internal class ResetLikeStateAction(
        private val viewHolder: PlayerPagerViewHolder,
        private val uid: Long,
        private val flag: Boolean,
        private val status: Status,
        private val position: PlayerPosition
) : () -> Unit {

    override fun invoke() {
        viewHolder.isLikeLoading = false
    }
}
