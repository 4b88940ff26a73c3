/*
 * Toggles a feed's like state locally when the like button is tapped and updates the icon and
 * count on the item view at once. It then posts a what = 2 message with the feed to the adapter's
 * handler.
 */
package com.iqiyi.pizza.following

import android.graphics.drawable.Drawable
import android.os.Message
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.statistics.PingbackReporter

internal class LikeClickListener(
        private val adapter: FollowingDynamicAdapter,
        private val feed: Feed,
        private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportFollowHome(rSeat = "like_btn", content = feed.id.toString())
        feed.isLiked = !feed.isLiked
        // For example, 5 likes on an unliked feed become 6 with the liked icon, and a second tap
        // gives 5 with the unliked icon.
        var likeCount = feed.statistics?.likeCount ?: 0
        val likeCountChanged: Drawable? = if (feed.isLiked) ContextCompat.getDrawable(AppContext.sharedInstance, R.mipmap.ic_feed_dynamic_like).also { likeCount += 1 }
        else ContextCompat.getDrawable(AppContext.sharedInstance, R.mipmap.ic_feed_dynamic_unlike).also { likeCount -= 1 }
        itemView.findViewById<TextView>(ViewIds.following_dynamic_like)
                .setCompoundDrawablesWithIntrinsicBounds(likeCountChanged, null, null, null)
        // A count that would fall below zero is stored as 0. If statistics is null nothing is
        // stored, and the label shows 0.
        feed.statistics?.likeCount = if (likeCount >= 0) likeCount else null ?: 0
        itemView.findViewById<TextView>(ViewIds.following_dynamic_like).text = (feed.statistics?.likeCount ?: 0).toString()
        // The message is only posted for feeds that have an id and while the adapter has a
        // handler.
        feed.id?.apply {
            adapter.handler?.apply {
                Message().apply {
                    // like message
                    what = 2
                    obj = feed
                }?.let { this.sendMessage(it) }
            }
        }
    }

}
