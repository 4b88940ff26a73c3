/*
 * Sets how the player treats a feed in a given state. Each subclass wraps one Feed, sets up the
 * cover and notice, decides whether like, comment and share clicks go ahead, and picks the right
 * button state.
 */
package com.iqiyi.pizza.player.common.handle

import android.widget.ImageView
import android.widget.TextView

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.player.base.ShareState

abstract class BaseModeHandler(val feed: Feed) {
    abstract fun handleVideoCover(invalidTextView: TextView,
                                  coverImageView: ImageView,
                                  action:() -> Unit):  Boolean

    abstract fun handleLikeClick(): Boolean

    abstract fun handleCommentClick(): Boolean

    abstract fun handleShareClick(): Boolean

    abstract fun handleRightButtonUI(isMyAlbum: Boolean): ShareState
}
