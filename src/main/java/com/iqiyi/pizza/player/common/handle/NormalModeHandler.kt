/*
 * Handles a playable feed. The invalid notice is hidden, the static cover loads with the given
 * action, comment and share always go ahead, and the right button always shows share.
 */
package com.iqiyi.pizza.player.common.handle

import android.widget.ImageView
import android.widget.TextView

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.ext.loadCover
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.player.base.ShareState

class NormalModeHandler(feed: Feed) : BaseModeHandler(feed) {
    override fun handleVideoCover(invalidTextView: TextView, coverImageView: ImageView, action: () -> Unit): Boolean {
        invalidTextView.visibleOrGone(false)
        coverImageView.loadCover(feed.staticCoverUrl, action)
        return true
    }

    override fun handleRightButtonUI(isMyAlbum: Boolean) = ShareState.STATE_SHARE

    /**
     * Likes are refused while the feed is unaudited, with no toast shown.
     */
    override fun handleLikeClick() = !feed.isUnaudit()

    override fun handleCommentClick() = true

    override fun handleShareClick() = true
}
