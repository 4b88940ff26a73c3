/*
 * Passes each non-null preload result to the fragment's handlePreloadResult and drops null
 * emissions. Unlike LoadResultObserver, it does not split refresh from load-more.
 */
package com.iqiyi.pizza.recommend.video

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource

class ResultObserver(private val fragment: RecommendFragment) : Observer<Resource<RecommendPlayerViewController.FeedLoadParams>> {
    override fun onChanged(t: Resource<RecommendPlayerViewController.FeedLoadParams>?) {
        t?.let { resource ->
            fragment.handlePreloadResult(resource)
        }
    }
}
