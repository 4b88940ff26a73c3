/*
 * Behaviour for a private feed. The invalid view shows the default cover and a private-video hint.
 * Play and comment are always refused with a toast, so calling them has a visible side effect.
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

class PrivateFeedState(feed: Feed) : FeedState(feed) {

    override fun bindInvalidView(invalidTextView: TextView, coverImageView: ImageView, action: () -> Unit): Boolean {
        coverImageView.setImageResource(R.drawable.ic_player_default_cover)
        invalidTextView.setVisibleOrGone(true)
        invalidTextView.text = AppContext.getString(R.string.player_invalid_private_video)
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
        // A like is allowed only for a feed that is already liked, with no toast. For example,
        // isLiked false shows the toast and returns false.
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
        // Unlike the unavailable and violation states, inAlbum is ignored: an album feed gets
        // collected even when it is not shown in an album.
        return if (feed.isAlbumFeed()) {
            FeedActionState.STATE_COLLECTED
        } else FeedActionState.STATE_SHARE
    }

}
