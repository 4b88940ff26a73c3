/*
 * Base for per-feed behaviour. Each subclass decides how a feed that cannot play is shown, whether
 * play, like and comment go ahead, and which action the menu offers.
 */
package com.iqiyi.pizza.player.common.state

import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.feed.menu.FeedActionState

abstract class FeedState(val feed: Feed) {

    abstract fun bindInvalidView(invalidTextView: TextView, coverImageView: ImageView, action: () -> Unit): Boolean
    abstract fun canPlay(): Boolean
    abstract fun canLike(): Boolean
    abstract fun canComment(): Boolean
    abstract fun resolveState(inAlbum: Boolean): FeedActionState
}
