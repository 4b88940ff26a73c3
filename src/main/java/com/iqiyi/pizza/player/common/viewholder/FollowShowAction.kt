/*
 * Starts the holder's shared followBtnScaleOutAnimation on the follow button's Lottie view, and is
 * run as a plain () -> Unit callback.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Status

class FollowShowAction(private val dialog: NextAlbumViewHolder,
                       private val time: Long,
                       private val status: Status,
                       private val following: Boolean,
                       private val position: PlayerPosition) : () -> Unit {

    override fun invoke() {
        dialog.itemView.findViewById<LottieAnimationView>(ViewIds.lv_follow).
                startAnimation(dialog.followBtnScaleOutAnimation)
    }

}
