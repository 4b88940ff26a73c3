/*
 * Binds the first feed's cover once the topic resource loads successfully, but only if no cover
 * URL is set yet.
 */
package com.iqiyi.pizza.discovery.topic

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

internal class TopicResourceObserver(private val activity: TopicDetailActivity) : Observer<Resource<Pair<Int, Int>>> {

    override fun onChanged(resource: Resource<Pair<Int, Int>>?) {
        // Loading, error and null emissions do nothing, and the pair's values are never read.
        if (resource?.status == Status.SUCCESS && resource.data != null) {
            if (activity.viewController.coverUrl.isNullOrEmpty()) {
                activity.bindFirstFeedCover()
            }
        }
    }

}
