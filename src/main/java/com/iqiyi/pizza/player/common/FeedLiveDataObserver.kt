/*
 * Forwards each non-null feed action result, a Resource wrapping a FeedActionTarget of Feed and
 * Boolean, to the fragment's handleFeedResult and ignores null emissions.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget

internal class FeedLiveDataObserver(
    val fragment: PlayerListFragment
) : Observer<Resource<FeedActionTarget<Feed, Boolean>>> {

    override fun onChanged(resource: Resource<FeedActionTarget<Feed, Boolean>>?) {
        resource?.let {
            fragment.handleFeedResult(resource)
        }
    }
}
