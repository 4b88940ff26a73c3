/*
 * Forwards each non-null feed result resource carrying a Boolean to the fragment's
 * handleFeedResult; null emissions are dropped, so the handler never receives null.
 */
package com.iqiyi.pizza.recommend.video

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget

internal class FeedResultObserver(private val owner: RecommendFragment) : Observer<Resource<FeedActionTarget<Feed, Boolean>>> {
    override fun onChanged(payload: Resource<FeedActionTarget<Feed, Boolean>>?) {
        payload?.let { owner.handleFeedResult(it) }
    }
}
