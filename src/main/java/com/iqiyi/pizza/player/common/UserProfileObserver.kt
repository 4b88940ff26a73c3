/*
 * Forwards each non-null follow result for a user profile to PlayerListFragment.handleFollowResult
 * and ignores null emissions, so the fragment only reacts to real results.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.feed.menu.FeedActionTarget

internal class UserProfileObserver(private val playerListFragment: PlayerListFragment) :
    Observer<Resource<FeedActionTarget<UserProfile, Unit>>> {
    override fun onChanged(resource: Resource<FeedActionTarget<UserProfile, Unit>>?) {
        resource?.let {
            playerListFragment.handleFollowResult(it)
        }
    }
}
