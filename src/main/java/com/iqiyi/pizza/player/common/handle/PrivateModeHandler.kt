/*
 * Handles a feed shown as private. It uses the default cover with a visible private-video notice.
 * Comment and share clicks show a not-found toast and return false. A like only goes ahead when
 * the feed is already liked.
 */
package com.iqiyi.pizza.player.common.handle

import android.widget.ImageView
import android.widget.TextView

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.player.base.ShareState

class PrivateModeHandler(feed: Feed) : BaseModeHandler(feed) {
    override fun handleVideoCover(invalidTextView: TextView, coverImageView: ImageView, action: () -> Unit): Boolean {
        coverImageView.setImageResource(R.drawable.ic_player_default_cover)
        invalidTextView.visibleOrGone(true)
        invalidTextView.text = AppContext.getString(R.string.player_invalid_private_video)
        return true
    }

    /**
     * isMyAlbum is ignored here, so any album feed shows collected, even when the album is not the
     * viewer's own.
     */
    override fun handleRightButtonUI(isMyAlbum: Boolean)
            = if (feed.isAlbumFeed()) ShareState.STATE_COLLECTED else ShareState.STATE_SHARE

    override fun handleLikeClick(): Boolean {
        // The toast uses the not-found text even though the notice on the cover says the video is
        // private.
        if (!feed.isLiked) {
            AppContext.toast(AppContext.getString(R.string.player_not_found))
        }
        return feed.isLiked
    }

    override fun handleCommentClick(): Boolean {
        AppContext.toast(AppContext.getString(R.string.player_not_found))
        return false
    }

    override fun handleShareClick(): Boolean {
        AppContext.toast(AppContext.getString(R.string.player_not_found))
        return false
    }
}
