/*
 * Rewinds the follow button's Lottie animation on a NextAlbumViewHolder to its first frame at
 * normal speed, then clears the holder's followLoading flag.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

class FollowResetAction(private val dialog: NextAlbumViewHolder,
                        private val time: Long,
                        private val status: Status,
                        private val following: Boolean,
                        private val position: PlayerPosition) : () -> Unit {

    override fun invoke() {
        // Each line looks the view up again by id; clearAnimation stops any view Animation, while
        // speed and progress reset the Lottie playback.
        dialog.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).clearAnimation()
        dialog.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).speed = 1f
        dialog.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).progress = 0f
        dialog.followLoading = false
    }

}
