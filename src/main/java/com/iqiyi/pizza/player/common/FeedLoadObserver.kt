/*
 * Passes each non-null privacy-change result for a feed to PlayerListFragment.handlePrivacyResult
 * and ignores null emissions, so the handler never receives a missing resource.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget

internal class FeedLoadObserver(private val playerListFragment: PlayerListFragment) :
    Observer<Resource<FeedActionTarget<Feed, Unit>>> {
    override fun onChanged(resource: Resource<FeedActionTarget<Feed, Unit>>?) {
        resource?.let {
            playerListFragment.handlePrivacyResult(resource)
        }
    }
}
