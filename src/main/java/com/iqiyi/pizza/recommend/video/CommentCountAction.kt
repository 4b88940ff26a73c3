/*
 * Keeps a feed's comment count in sync and passes the new count to the helper whose page is the
 * view model's current position.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class CommentCountAction(val presenter: RecommendFragment, val feed: Feed)
    : Function1<Int, Unit> {

    override fun invoke(p1: Int) {
        onCommentCountChanged(p1)
    }

    fun onCommentCountChanged(count: Int) {
        feed.statistics?.commentCount = count
        // Only the first helper whose position equals the current position is updated; cleared
        // references and a null view model yield no match, so only the stored count changes.
        presenter.helperRefsOf().find {
            val p = it.get()?.position()
            p == presenter.viewModelOf()?.currentPosition
        }?.get()?.setVolume(count)
    }
}
