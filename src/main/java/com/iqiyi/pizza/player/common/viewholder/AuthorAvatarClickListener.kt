/*
 * Opens the feed's author when the avatar is clicked. It prefers the full author object, falls
 * back to the bare uid through onProgress, and then logs an avatar pingback.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

class AuthorAvatarClickListener(internal val holder: PlayerFeedViewHolder) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val feed = holder.feed
        if (feed != null) {
            if (feed.author != null) {
                holder.playerControllerRef.get()?.onPlayUser(holder.currentPosition, feed.author!!)
            } else if (feed.uid != null) {
                holder.playerControllerRef.get()?.onProgress(holder.currentPosition, feed.uid!!)
            }
        }

        // The pingback is sent even when the feed is null or the controller is unreachable, so
        // every tap is counted.
        PingbackReporter.reportPlayStatistic(
            "avatar_btn",
            "social_blk",
            holder.isPlayerLandscape,
            holder.feed
        )
    }
}
