/*
 * Forwards each non-null user profile action resource from LiveData to the fragment's
 * setUserProfileResource; null emissions are dropped, so the fragment never receives null.
 */
package com.iqiyi.pizza.recommend.video

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.feed.menu.FeedActionTarget

internal class UserProfileObserver2(private val owner: RecommendFragment) : Observer<Resource<FeedActionTarget<UserProfile, Unit>>> {

    override fun onChanged(payload: Resource<FeedActionTarget<UserProfile, Unit>>?) {
        payload?.let { owner.setUserProfileResource(it) }
    }
}
