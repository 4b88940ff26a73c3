/*
 * Removes the given feed from the controller's feeds list, then triggers the controller's
 * refresher.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class FeedRemover(private val viewModel: AbstractProfileListController) : (Feed) -> Unit {

    override fun invoke(it: Feed) {
        viewModel.feeds.remove(it)
        viewModel.refresher.trigger()
    }
}
