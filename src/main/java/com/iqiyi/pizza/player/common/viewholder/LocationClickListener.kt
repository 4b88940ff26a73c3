/*
 * On click, passes the holder's current feed and position to the controller's onComplete. The call
 * is skipped when the feed is null.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View

class LocationClickListener(internal val holder: PlayerFeedViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val feed = holder.feed
        if (feed != null) {
            holder.playerControllerRef.get()?.onComplete(holder.currentPosition, feed)
        }
    }
}
