/*
 * Forwards each non-null delete result for a feed to PlayerListFragment.handleDeleteResult and
 * drops null LiveData emissions, so the handler only sees real results.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget

internal class FeedDetailObserver(private val playerListFragment: PlayerListFragment) :
    Observer<Resource<FeedActionTarget<Feed, Unit>>> {
    override fun onChanged(resource: Resource<FeedActionTarget<Feed, Unit>>?) {
        resource?.let {
            playerListFragment.handleDeleteResult(resource)
        }
    }
}
