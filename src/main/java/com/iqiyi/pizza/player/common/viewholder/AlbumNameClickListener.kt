/*
 * On click, reads the holder's feed at that moment. If there is one, it passes the feed and the
 * current position to the controller's onPause2.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View

class AlbumNameClickListener(internal val holder: PlayerFeedViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val feed = holder.feed
        if (feed != null) {
            holder.playerControllerRef.get()?.onPause2(holder.currentPosition, feed)
        }
    }
}
