/*
 * Forwards each non-null feed action resource to the fragment's handleUnlikeResult; null emissions
 * are dropped, so that handler never receives a null resource.
 */
package com.iqiyi.pizza.recommend.video

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.feed.menu.FeedActionTarget

internal class FeedUpdateObserver(private val owner: RecommendFragment) : Observer<Resource<FeedActionTarget<Feed, Unit>>> {

    override fun onChanged(res: Resource<FeedActionTarget<Feed, Unit>>?) {
        res?.let { owner.handleUnlikeResult(res) }
    }
}
