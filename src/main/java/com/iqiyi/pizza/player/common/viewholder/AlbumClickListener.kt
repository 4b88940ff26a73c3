/*
 * Passes a click to the controller's onPause2, with the holder's current position and the feed
 * given at construction.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed

class AlbumClickListener(
    internal val holder: PlayerFeedViewHolder,
    internal val feed: Feed
) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.playerControllerRef.get()?.onPause2(holder.currentPosition, feed)
    }
}
