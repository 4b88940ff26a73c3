/*
 * Opens the comment panel for the bound feed only when the confirm flag is true, with no posted
 * comment attached.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class PlaybackConfirmAction(val presenter: RecommendFragment, val feed: Feed) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        onPlaybackConfirmed(p1)
    }

    fun onPlaybackConfirmed(isFull: Boolean) {
        if (isFull) {
            presenter.showCommentPanel(feed, withPostedComment = null)
        }
    }

}
