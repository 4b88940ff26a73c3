/*
 * Passes each non-null like result to the fragment's handleLikeResult; the result is a Resource
 * wrapping a Feed with a Boolean. Null emissions are dropped.
 */
package com.iqiyi.pizza.recommend.video

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget

class FeedResourceObserver(private val fragment: RecommendFragment) : Observer<Resource<FeedActionTarget<Feed, Boolean>>> {
    override fun onChanged(result: Resource<FeedActionTarget<Feed, Boolean>>?) {
        result?.let {
            fragment.handleLikeResult(it)
        }
    }
}
