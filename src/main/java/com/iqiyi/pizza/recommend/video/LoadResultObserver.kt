/*
 * Sends each non-null feed load result to the fragment's refresh handler or load-more handler.
 */
package com.iqiyi.pizza.recommend.video

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource

class LoadResultObserver(private val fragment: RecommendFragment) : Observer<Resource<RecommendPlayerViewController.FeedLoadParams>> {
    override fun onChanged(t: Resource<RecommendPlayerViewController.FeedLoadParams>?) {
        t?.let { resource ->
            if (resource.data?.refreshReason == 0) {
                fragment.handleRefreshResult(resource)
            } else {
                fragment.handleLoadMoreResult(resource)
            }
        }
    }
}
