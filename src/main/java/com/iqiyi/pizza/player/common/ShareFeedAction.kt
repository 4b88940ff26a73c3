/*
 * Asks the view model to hide the bound feed, whatever platform is chosen.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.Feed

class ShareFeedAction(private val presenter: PlayerListFragment,
                      private val feed: Feed) : (String) -> Unit {

    override fun invoke(platform: String) {
        presenter.viewModel?.hideFeed(feed)
    }
}
