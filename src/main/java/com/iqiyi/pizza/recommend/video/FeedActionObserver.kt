/*
 * Forwards each non-null feed action resource from LiveData to the fragment's
 * handleFeedActionResult; null emissions are dropped, so the handler never receives null.
 */
package com.iqiyi.pizza.recommend.video

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget

internal class FeedActionObserver(private val owner: RecommendFragment) : Observer<Resource<FeedActionTarget<Feed, Unit>>> {
    override fun onChanged(payload: Resource<FeedActionTarget<Feed, Unit>>?) {
        payload?.let { owner.handleFeedActionResult(it) }
    }
}
