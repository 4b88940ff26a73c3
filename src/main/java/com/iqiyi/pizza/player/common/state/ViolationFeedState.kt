/*
 * Behaviour for a feed that broke the rules. Its hint and menu action depend on whether the
 * signed-in user wrote it, and play, like and comment are refused in the same way as in the other
 * invalid states.
 */
package com.iqiyi.pizza.player.common.state

import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.feed.menu.FeedActionState
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setVisibleOrGone

class ViolationFeedState(feed: Feed) : FeedState(feed) {

    override fun bindInvalidView(invalidTextView: TextView, coverImageView: ImageView, action: () -> Unit): Boolean {
        coverImageView.setImageResource(R.drawable.ic_player_default_cover)
        invalidTextView.setVisibleOrGone(true)
        // Both sides are nullable. A missing user uid never makes the feed count as the
        // user's own.
        val isMyFeed = PizzaManager.getUserProfile()?.uid.let { it != null && it == feed.author?.uid }
        // The owner sees the violation hint; anyone else sees the same not-found text used by the
        // unavailable state.
        val hint = AppContext.getString(if (isMyFeed) {
            R.string.player_video_violation
        } else R.string.player_not_found)
        invalidTextView.text = hint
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
        // As in the other invalid states, only an already liked feed passes, and it does so
        // without a toast.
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
        // Same ownership test as bindInvalidView.
        val isMyFeed = PizzaManager.getUserProfile()?.uid.let { it != null && it == feed.author?.uid }
        // Ownership is checked first, so the owner gets delete even for an album feed shown in an
        // album. For someone else, inAlbum true with an album feed gives collected; any other case
        // gives share.
        return if (isMyFeed) {
            FeedActionState.STATE_DELETE
        } else if (inAlbum && feed.isAlbumFeed()) {
            FeedActionState.STATE_COLLECTED
        } else FeedActionState.STATE_SHARE
    }
}
