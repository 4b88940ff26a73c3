/*
 * Acts as a function object: invoked with true, it opens the comment dialog for its feed and
 * position; invoked with false, it does nothing.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.Feed

class PlayerFeedCallback(
    private val fragment: PlayerListFragment,
    private val feed: Feed,
    private val position: Int
) : (Boolean) -> Unit {

    override fun invoke(isPlayed: Boolean) {
        if (isPlayed) {
            fragment.showCommentDialog(feed, null, position)
        }
    }

}
