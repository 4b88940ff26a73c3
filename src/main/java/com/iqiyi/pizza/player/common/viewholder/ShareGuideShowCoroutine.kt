/*
 * Plays the bounce effect on the feed share icon in the holder's item view.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.BounceImageView

class ShareGuideShowCoroutine(private val viewHolder: PlayerViewHolder) {

    suspend fun run() {
        viewHolder.itemView.findViewById<BounceImageView>(ViewIds.iv_player_feed_share).playBounce()
    }

}
