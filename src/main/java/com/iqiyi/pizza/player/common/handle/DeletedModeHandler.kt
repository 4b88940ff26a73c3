/*
 * Handles a feed shown as deleted. The cover becomes the default image with a visible not-found
 * notice. Comment and share clicks show a not-found toast and return false. A like only goes ahead
 * when the feed is already liked.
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

class DeletedModeHandler(feed: Feed) : BaseModeHandler(feed) {
    override fun handleVideoCover(invalidTextView: TextView, coverImageView: ImageView, action: () -> Unit): Boolean {
        coverImageView.setImageResource(R.drawable.ic_player_default_cover)
        invalidTextView.text = AppContext.getString(R.string.player_not_found)
        invalidTextView.visibleOrGone(true)
        return true
    }

    override fun handleLikeClick(): Boolean {
        // Undoing a like stays possible: a liked feed returns true, while an unliked one shows a
        // toast and returns false.
        if (!feed.isLiked) {
            AppContext.toast(AppContext.getString(R.string.player_not_found))
        }
        return feed.isLiked
    }

    /**
     * Shows collected only when the album is the viewer's own and the feed is an album feed.
     * Otherwise it shows share.
     */
    override fun handleRightButtonUI(isMyAlbum: Boolean)
            = if (isMyAlbum && feed.isAlbumFeed()) ShareState.STATE_COLLECTED else ShareState.STATE_SHARE

    override fun handleCommentClick(): Boolean {
        AppContext.toast(AppContext.getString(R.string.player_not_found))
        return false
    }

    override fun handleShareClick(): Boolean {
        AppContext.toast(AppContext.getString(R.string.player_not_found))
        return false
    }
}
