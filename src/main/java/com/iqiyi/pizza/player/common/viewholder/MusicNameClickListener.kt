/*
 * On click, passes the holder's current feed and position to onClickFeed. Nothing happens without
 * a feed or a reachable controller.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View

class MusicNameClickListener(internal val holder: PlayerFeedViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val curFeed = holder.feed
        if (curFeed != null) {
            holder.playerControllerRef.get()?.onClickFeed(holder.currentPosition, curFeed)
        }
    }
}
