/*
 * Sets the video cover when any item starts playing: the cover is hidden on the item that started
 * and shown on every other item.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2

internal fun PlayerPagerViewHolder.playOnStart(position: PlayerPosition) {
    // For example, if item 3 starts, holder 3 hides its cover and holder 4 shows its cover.
    if (position == this.position) {
        Logger2.debug(PlayerPagerViewHolder::class.java, "${this.position}.onPlayStart hide video cover")
        itemView.findViewById<ImageView>(ViewIds.iv_player_video_cover).setVisibleOrInvisible(false)
    } else {
        Logger2.debug(PlayerPagerViewHolder::class.java, "${this.position}.onPlayStart show video cover")
        itemView.findViewById<ImageView>(ViewIds.iv_player_video_cover).setVisibleOrInvisible(true)
    }
}
