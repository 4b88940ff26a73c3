/*
 * Behaviour for a feed that cannot be found. The invalid view shows the default cover and the
 * not-found text. Play and comment always toast and return false.
 */
package com.iqiyi.pizza.player.common.state

import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.feed.menu.FeedActionState
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setVisibleOrGone

class UnavailableFeedState(feed: Feed) : FeedState(feed) {

    override fun bindInvalidView(invalidTextView: TextView, coverImageView: ImageView, action: () -> Unit): Boolean {
        coverImageView.setImageResource(R.drawable.ic_player_default_cover)
        invalidTextView.text = AppContext.getString(R.string.player_not_found)
        invalidTextView.setVisibleOrGone(true)
        return true
    }

    override fun canPlay(): Boolean {
        AppContext.apply {
            getString(R.string.player_not_found)
                    .let { AndroidUtils.showToastWithGravity(this, it) }
        }
        return false
    }

    override fun canLike(): Boolean {
        // An already liked feed may proceed without a toast; otherwise the toast shows and false
        // is returned.
        if (!feed.isLiked) {
            AppContext.apply {
                getString(R.string.player_not_found)
                        .let { AndroidUtils.showToastWithGravity(this, it) }
            }
        }

        return feed.isLiked
    }

    override fun canComment(): Boolean {
        AppContext.apply {
            getString(R.string.player_not_found)
                    .let { AndroidUtils.showToastWithGravity(this, it) }
        }

        return false
    }

    override fun resolveState(inAlbum: Boolean): FeedActionState {
        // Both conditions must hold for collected. For example, an album feed with inAlbum false
        // gets share, and a non-album feed in an album also gets share.
        return if (inAlbum && feed.isAlbumFeed()) {
            FeedActionState.STATE_COLLECTED
        } else FeedActionState.STATE_SHARE
    }
}
