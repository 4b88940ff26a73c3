/*
 * Shows a row of feed thumbnails in a RecyclerView and highlights the one at currentPosition. For
 * each item, bind picks a cover image or a fixed icon based on the feed's state. It then sets the
 * border's chosen flag by comparing the item's position with currentPosition. updatePosition moves
 * that selection and rebinds every item. Holders are recorded by position as they are bound.
 */
package com.iqiyi.pizza.player.common

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.ext.loadImage
import com.iqiyi.pizza.ext.loadImageWithPlaceholder
import com.iqiyi.pizza.ext.picSize
import com.iqiyi.pizza.utils.debug

class ThumbnailAdapter(currentFeeds: List<Feed>, position: Int)
    : RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder>() {

    private val feeds: List<Feed> = currentFeeds

    private val holders = SparseArray<ThumbnailHolder>()

    private var currentPosition: Int = position

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ThumbnailHolder {
        return ThumbnailHolder(parent.inflate(R.layout.item_thumbnail))
    }

    override fun getItemCount(): Int {
        // A trailing feed with id -1 is not counted, so it is never bound. For example, five feeds
        // ending in id -1 give a count of four, and an empty list gives zero.
        if (feeds.size > 0 && feeds.last().id == -1L) {
            return feeds.size - 1
        }
        return feeds.size
    }

    override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
        // Stores the latest holder bound at each position. Entries are overwritten here but never
        // removed.
        holders.put(position, holder)
        holder.bind(feeds[position], position)
        debug(javaClass, "select position=${position}, isVisible=${position == currentPosition}")
    }

    fun updatePosition(position: Int) {
        if (currentPosition != position) {
            currentPosition = position
            // A full rebind makes the old item lose its highlight and the new one gain it. When
            // the position is unchanged, the check skips this work.
            notifyDataSetChanged()
        }
    }

    inner class ThumbnailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(feed: Feed, position: Int) {
            // Feeds that are normal or unaudited and not other-private show their cover, unless
            // the audit was refused. Other-private feeds show the permission icon, and all
            // remaining feeds show the invalid icon.
            when {
                (feed.isNormal() || feed.isUnaudit()) && !feed.isOtherPrivate() -> if (feed.isAuditRefuse()) {
                    itemView.findViewById<BorderImageView>(R.id.iv_feed_thumbnail).loadImage(R.mipmap.ic_player_invalid_dark_small)
                } else {
                    itemView.findViewById<BorderImageView>(R.id.iv_feed_thumbnail).loadImageWithPlaceholder(feed.staticCoverUrl.picSize(240, 240),
                            R.color.colorThumbnailDefault)
                }
                feed.isOtherPrivate() -> itemView.findViewById<BorderImageView>(R.id.iv_feed_thumbnail).loadImage(R.mipmap.ic_player_permission_dark_small)
                else -> itemView.findViewById<BorderImageView>(R.id.iv_feed_thumbnail).loadImage(R.mipmap.ic_player_invalid_dark_small)
            }
            // This runs after every branch, so each bind sets or clears the highlight and a
            // recycled view cannot keep an old one.
            itemView.findViewById<BorderImageView>(R.id.iv_feed_thumbnail).setChoosed(position == currentPosition)
        }
    }
}
