/*
 * Passes every value, null included, straight to the fragment's invokeHandlePublicityResult
 * without inspecting it.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget

class PagingStateObserver(private val fragment: FollowingFeedFragment) : Observer<Resource<FeedActionTarget<Pair<Long, Int>, Unit>>?> {

    override fun onChanged(res: Resource<FeedActionTarget<Pair<Long, Int>, Unit>>?) {
        fragment.invokeHandlePublicityResult(res)
    }

}
