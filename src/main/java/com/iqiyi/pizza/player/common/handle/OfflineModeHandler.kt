package com.iqiyi.pizza.player.common.handle

import android.widget.ImageView
import android.widget.TextView

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.player.base.ShareState

class OfflineModeHandler(feed: Feed) : BaseModeHandler(feed) {
    override fun handleVideoCover(invalidTextView: TextView, coverImageView: ImageView, action: () -> Unit): Boolean {
        coverImageView.setImageResource(R.drawable.ic_player_default_cover)
        invalidTextView.visibleOrGone(true)
        // The author sees the violation text and anyone else sees not-found. With no profile the
        // viewer is never treated as the author, so the not-found text shows.
        invalidTextView.text = AppContext.getString(if (PizzaRepo.getProfile()?.uid?.let { it == feed.author?.uid } == true) {
            R.string.player_video_violation
        } else {
            R.string.player_not_found
        })
        return true
    }

    override fun handleLikeClick(): Boolean {
        if (!feed.isLiked) {
            AppContext.toast(AppContext.getString(R.string.player_not_found))
        }
        return feed.isLiked
    }

    override fun handleRightButtonUI(isMyAlbum: Boolean): ShareState {
        // The author gets delete, which takes priority over collected and share. The same
        // uid comparison applies.
        if (PizzaRepo.getProfile()?.uid?.let { it == feed.author?.uid } == true) {
            return ShareState.STATE_DELETE
        }
        return if (isMyAlbum && feed.isAlbumFeed()) ShareState.STATE_COLLECTED else ShareState.STATE_SHARE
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
