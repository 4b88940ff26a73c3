/*
 * Sends a comment-button pingback, then posts a message to the adapter's handler. The message has
 * what = 1, the item position in arg1 and the feed in obj.
 */
package com.iqiyi.pizza.following

import android.os.Message
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.statistics.PingbackReporter

internal class CommentClickListener(
        private val adapter: FollowingDynamicAdapter,
        private val feed: Feed,
        private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportFollowHome(rSeat = "comment_btn", content = feed.id.toString())
        // No message is sent while the adapter has no handler.
        adapter.handler?.apply {
            Message().apply {
                // comment message
                what = 1
                arg1 = position
                obj = feed
            }?.let { this.sendMessage(it) }
        }
    }

}
