/*
 * Callback that brings the like Lottie view in a PlayerViewHolder back in line with the feed's
 * liked state and clears the holder's like-animating flag.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

private class LikeAnimationUpdater(
        private val feed: Feed,
        private val holder: PlayerViewHolder,
        private val newValue: Long,
        private val needAnim: Boolean,
        private val newState: Status,
        private val type: PlayerPosition
) : () -> Unit {

    override fun invoke() {
        updateLikeAnimation()
    }

    private fun updateLikeAnimation() {
        // A liked feed is held at the last frame (progress 1) and an unliked one at the first
        // frame (progress 0).
        holder.itemView.findViewById<LottieAnimationView>(R.id.lav_like).progress = if (feed.isLiked) {
            1f
        } else {
            0f
        }
        // A speed of -1 on a liked feed makes the next play run backward from 1 to 0; an unliked
        // feed plays forward.
        holder.itemView.findViewById<LottieAnimationView>(R.id.lav_like).speed = if (feed.isLiked) {
            -1f
        } else {
            1f
        }
        holder.isLikeAnimating = false
    }

}
