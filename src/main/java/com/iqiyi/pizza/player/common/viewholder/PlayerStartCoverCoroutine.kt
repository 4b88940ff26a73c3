/*
 * Hides the video cover image when the given position equals the holder's currentPosition and
 * shows it otherwise; for example, any position other than currentPosition leaves the cover
 * visible.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.util.setVisibleOrInvisible

class PlayerStartCoverCoroutine(private val viewHolder: PlayerViewHolder,
                                private val position: PlayerPosition) {

    suspend fun run() {
        if (position == viewHolder.currentPosition) {
            viewHolder.itemView.findViewById<ImageView>(ViewIds.iv_player_video_cover).setVisibleOrInvisible(false)
        }else {
            viewHolder.itemView.findViewById<ImageView>(ViewIds.iv_player_video_cover).setVisibleOrInvisible(true)
        }
    }

}
