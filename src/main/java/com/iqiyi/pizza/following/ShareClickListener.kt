/*
 * Sends a share-button pingback, then posts a message to the adapter's handler. The message has
 * what = 0, the item position in arg1 and the feed in obj.
 */
package com.iqiyi.pizza.following

import android.os.Message
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.statistics.PingbackReporter

internal class ShareClickListener(
        private val adapter: FollowingDynamicAdapter,
        private val feed: Feed,
        private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportFollowHome(rSeat = "share_btn", content = feed.id.toString())
        // Nothing is posted while the adapter has no handler.
        adapter.handler?.apply {
            Message().apply {
                // share message
                what = 0
                arg1 = position
                obj = feed
            }?.let { this.sendMessage(it) }
        }
    }

}
