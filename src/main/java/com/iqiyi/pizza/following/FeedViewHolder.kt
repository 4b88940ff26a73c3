/*
 * View holder for one feed row. Its two methods redraw only the like and comment views of a row
 * that is already bound, so the adapter can change those counts without a full rebind.
 */
package com.iqiyi.pizza.following

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.util.getCommentText
import com.iqiyi.pizza.util.getLikeText

class FeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Switches the like icon between the liked and unliked drawables and resets the like count
     * text, the same way the adapter's full bind draws them.
     */
    fun setLikeState(feed: Feed) {
        val likeDrawable = if (feed.isLiked) {
            ContextCompat.getDrawable(AppContext.sharedInstance,
                    R.mipmap.ic_feed_dynamic_like)
        } else {
            ContextCompat.getDrawable(AppContext.sharedInstance,
                    R.mipmap.ic_feed_dynamic_unlike)
        }
        (itemView.findViewById<TextView>(ViewIds.following_dynamic_like))
                .setCompoundDrawablesWithIntrinsicBounds(likeDrawable, null, null, null)
        (itemView.findViewById<TextView>(ViewIds.following_dynamic_like)).text = feed.getLikeText()
    }

    fun setCommentText(feed: Feed) {
        itemView.findViewById<TextView>(ViewIds.following_dynamic_comment).text = feed.getCommentText()
    }
}
