/*
 * Routes a tap by the holder's playerFeedState: delete the feed, remove it from the album, or
 * share it. Any other state is ignored.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import com.iqiyi.pizza.feed.menu.FeedActionState
import com.iqiyi.pizza.player.common.state.UnavailableFeedState
import com.iqiyi.pizza.player.common.state.ViolationFeedState
import com.iqiyi.pizza.statistics.PingbackReporter

class ShareClickListener(
    internal val holder: PlayerFeedViewHolder
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (holder.playerFeedState) {
            FeedActionState.STATE_DELETE -> {
                val feed = holder.feed
                if (feed != null) {
                    holder.playerControllerRef.get()?.onDeleteClick(holder.currentPosition, feed)
                }
            }
            FeedActionState.STATE_COLLECTED -> {
                val feed = holder.feed
                // Removal needs a feed whose id is not null.
                if (feed != null && feed.id != null) {
                    holder.playerControllerRef.get()?.removeFromAlbum(holder.currentPosition, feed)
                }
            }
            FeedActionState.STATE_SHARE -> {
                // This pingback is sent before the status check, so it fires even when sharing is
                // refused below.
                if (holder.videoStatus is ViolationFeedState || holder.videoStatus is UnavailableFeedState) {
                    PingbackReporter.reportUnplayerItem("share_videobtn")
                }
                // With a null status the whole block is skipped, so no share and no share pingback
                // happen. With a status, canComment gates the share, and the return leaves invoke
                // entirely.
                holder.videoStatus?.let {
                    if (!it.canComment()) {
                        return
                    }
                    PingbackReporter.reportPlayStatistic(
                        "share_btn",
                        "social_blk",
                        holder.playerLandscape,
                        holder.feed
                    )
                    val feed = holder.feed
                    if (feed != null) {
                        holder.playerControllerRef.get()?.onShareClick(holder.currentPosition, feed)
                    }
                }
            }
            else -> {
                // Do nothing
            }
        }
    }
}
