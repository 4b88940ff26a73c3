/*
 * Behaviour for an ordinary feed. It plays, shows its static cover, always allows comments and
 * offers sharing, and it never shows a toast.
 */
package com.iqiyi.pizza.player.common.state

import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.feed.menu.FeedActionState
import com.iqiyi.pizza.util.loadCoverWithCallback
import com.iqiyi.pizza.util.setVisibleOrGone

class NormalFeedState(feed: Feed) : FeedState(feed) {

    override fun bindInvalidView(invalidTextView: TextView, coverImageView: ImageView, action: () -> Unit): Boolean {
        invalidTextView.setVisibleOrGone(false)
        // The action is passed on as the cover-load callback, so it runs on this load path.
        coverImageView.loadCoverWithCallback(feed.staticCoverUrl, action)
        return true
    }

    override fun canPlay() = true

    override fun canLike(): Boolean {
        // Only an unaudited feed refuses a like, and it does so silently.
        return !feed.isUnaudit()
    }

    override fun canComment(): Boolean {
        return true
    }

    override fun resolveState(inAlbum: Boolean): FeedActionState {
        // inAlbum is ignored, so an album feed still gets share here.
        return FeedActionState.STATE_SHARE
    }
}
