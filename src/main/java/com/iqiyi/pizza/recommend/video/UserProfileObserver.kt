/*
 * Passes each non-null follow result to the fragment's handleFollowResult; the result is a
 * Resource wrapping a UserProfile target with a Unit value. Null emissions are dropped.
 */
package com.iqiyi.pizza.recommend.video

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.feed.menu.FeedActionTarget

class UserProfileObserver(private val fragment: RecommendFragment) : Observer<Resource<FeedActionTarget<UserProfile, Unit>>> {
    override fun onChanged(result: Resource<FeedActionTarget<UserProfile, Unit>>?) {
        result?.let {
            fragment.handleFollowResult(it)
        }
    }
}
