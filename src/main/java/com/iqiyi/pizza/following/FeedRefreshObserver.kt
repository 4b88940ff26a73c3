/*
 * Reacts to a publish refresh result keyed by a string. On success it tells both adapters that the
 * item with that key has been published; error and other states are ignored.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PizzaResponse

class FeedRefreshObserver(private val fragment: FollowingFeedFragment) : Observer<Pair<String, Resource<PizzaResponse<Feed>>>?> {

    override fun onChanged(p: Pair<String, Resource<PizzaResponse<Feed>>>?) {
        p?.let { pair ->
            val res = pair.second
            if (res != null) {
                when (res.status) {
                    Status.SUCCESS -> {
                        // The same key goes to both adapters so the feed list and the placeholder
                        // list stay in step.
                        fragment.adapter?.onPublishSuccess(pair.first)
                        fragment.placeholderAdapter?.markPublishSuccess(pair.first)
                    }
                    Status.ERROR -> {
                    }
                    else -> {
                    }
                }
            }
        }
    }

}
