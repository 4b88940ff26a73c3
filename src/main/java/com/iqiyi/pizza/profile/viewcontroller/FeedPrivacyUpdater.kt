/*
 * Copies the captured feed's privacy type onto the feed it is invoked with, then triggers the
 * controller's refresher.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class FeedPrivacyUpdater(private val viewModel: AbstractProfileListController,
                                  private val feed: Feed) : (Feed) -> Unit {

    override fun invoke(it: Feed) {
        it.privacyType = feed.privacyType
        viewModel.refresher.trigger()
    }
}
