/*
 * Fills one drawer row for a feed with its play count, mention-formatted description, cover image,
 * private lock and selected border, then attaches a click listener. It is a function object of
 * type (View, Feed, Int) -> Unit, so a list can call it once for each item it binds. The position
 * is compared with currentPosition in the fragment's view model to mark the selected row. The same
 * position is handed to FeedItemClickListener so that a tap can switch playback to that item.
 */
package com.iqiyi.pizza.player.common

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionSpanBuilder
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.loadResource
import com.iqiyi.pizza.util.loadRounded
import com.iqiyi.pizza.util.setVisibleOrGone

internal class FeedItemBinder(
    val fragment: PlayerListFragment
) : (View, Feed, Int) -> Unit {

    override fun invoke(view: View, feed: Feed, position: Int) {
        bindFeedItem(view, feed, position)
    }

    private fun bindFeedItem(view: View, feed: Feed, position: Int) {

        // statistics is nullable, so playCount can reach formatCount as null.
        view.findViewById<TextView>(ViewIds.tv_play_count).text = feed.statistics?.playCount.formatCount("0")

        val builder = MentionSpanBuilder(fragment.activity, 0)
        val intro = builder.toSpanned(feed.description)
        val tvDesc = view.findViewById<TextView>(ViewIds.tv_description)
        tvDesc.text = intro

        // Feeds that are neither normal nor unaudited, or that are private to another user, get a
        // placeholder cover and never show the lock. An other-private feed shows the permission
        // image and any other such feed shows the invalid image.
        if (!(feed.isNormal() || feed.isUnaudit()) || feed.isOtherPrivate()) {
            view.findViewById<ImageView>(ViewIds.iv_private_lock).setVisibleOrGone(false)
            if (feed.isOtherPrivate()) {
                view.findViewById<BorderImageView>(ViewIds.iv_feed_cover).loadResource(R.mipmap.ic_player_permission_dark)
            } else {
                view.findViewById<BorderImageView>(ViewIds.iv_feed_cover).loadResource(R.mipmap.ic_player_invalid_dark)
            }
        } else {
            // An audit-refused feed that passed the test above still gets the invalid image
            // instead of its real cover.
            if (feed.isAuditRefuse()) {
                view.findViewById<BorderImageView>(ViewIds.iv_feed_cover).loadResource(R.mipmap.ic_player_invalid_dark)
            } else {
                // The cover URL gets a 240x240 size suffix and is drawn with 6dp rounded corners.
                val step1 = feed.staticCoverUrl.appendSizeSuffix(240, 240)
                view.findViewById<BorderImageView>(ViewIds.iv_feed_cover).loadRounded(step1, 6.dpToPxInt())
            }

            val ivPrivateLock = view.findViewById<ImageView>(ViewIds.iv_private_lock)
            // The lock is shown only when isPrivate() is true; the first branch always hides it.
            ivPrivateLock.setVisibleOrGone(feed.isPrivate())
        }

        // Setting both states explicitly means a view that was bound earlier for the selected
        // position loses its border when it is rebound for another one.
        if (fragment.viewModel?.currentPosition == position) {
            view.findViewById<BorderImageView>(ViewIds.iv_feed_cover).setChoosed(true)
        } else {
            view.findViewById<BorderImageView>(ViewIds.iv_feed_cover).setChoosed(false)
        }

        // A new listener is attached on every bind, capturing this row's position and feed.
        view.findViewById<BorderImageView>(ViewIds.iv_feed_cover).setOnClickListener(FeedItemClickListener(this, position, feed))
    }
}
