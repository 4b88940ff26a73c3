/*
 * Copies the like flag and like count of a captured feed onto the feed it is invoked with, then
 * triggers the controller's refresher.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class LikeFeedUpdater(
        private val viewModel: AbstractProfileListController,
        private val feed: Feed) : (Feed) -> Unit {

    override fun invoke(it: Feed) {
        it.apply {
            isLiked = feed.isLiked
            // If the target feed has no statistics, the count is not set; a missing source count
            // becomes 0.
            statistics?.apply {
                likeCount = feed.statistics?.likeCount ?: 0
            }
        }
        viewModel.refresher.trigger()
    }
}
