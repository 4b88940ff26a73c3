/*
 * Handles a tap on the comment count. It logs a pingback for violation or unavailable videos and
 * stops when the status forbids playback. Otherwise it notifies the controller through onVisible
 * and, for a feed without comments, schedules a DelayedCommentRunnable 500 ms later.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.os.Handler
import android.view.View
import com.iqiyi.pizza.player.common.state.UnavailableFeedState
import com.iqiyi.pizza.player.common.state.ViolationFeedState
import com.iqiyi.pizza.statistics.PingbackReporter

class CommentCountClickListener(internal val holder: PlayerFeedViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (holder.videoStatus is ViolationFeedState || holder.videoStatus is UnavailableFeedState) {
            PingbackReporter.reportUnplayerItem("comment_videobtn")
        }
        // A null status counts as playable. Only a non-null status whose canPlay is false ends the
        // click here, and that happens after the pingback above.
        if (holder.videoStatus != null && !holder.videoStatus!!.canPlay()) {
            return
        }
        val feed = holder.feed
        if (feed != null) {
            holder.playerControllerRef.get()?.onVisible(holder.currentPosition, feed)
        }
        // A missing feed or missing statistics counts as zero comments, so the delayed runnable is
        // still posted.
        val commentCount = holder.feed?.statistics?.commentCount ?: 0
        if (commentCount == 0) {
            // Without comments, run the follow-up action after 500 ms
            val handler = Handler()
            handler.postDelayed(DelayedCommentRunnable(this), 500)
        }
    }
}
