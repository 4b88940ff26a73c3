/*
 * Applies each topic-list result to TopicActivity. An error swaps in the error display. A success
 * stops the refresh animation and rebuilds the list with a leading placeholder, and the first
 * success also reports whether the list was empty.
 */
package com.iqiyi.pizza.publish.topic

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.util2.Logger2
import kotlinx.android.synthetic.main.activity_topic.*

class TopicsObserver(private val activity: TopicActivity) : Observer<Resource<List<Topic>>> {

    override fun onChanged(resource: Resource<List<Topic>>?) {
        Logger2.debug(activity.javaClass, "observablePopularTopics change")
        // A null resource, or any status other than ERROR and SUCCESS, changes nothing.
        when (resource?.status) {
            Status.ERROR -> {
                activity.showLoading()
            }
            Status.SUCCESS -> {
                activity.ptr_topic.finishRefresh()
                resource?.data?.let {
                    activity.topics.clear()
                    // First entry without an id stands for "no topic"
                    activity.topics.add(Topic(null))
                    activity.topics.addAll(it)
                    activity.adapter?.setItems(activity.topics)
                    activity.showLoadingState(false)
                }
                if (activity.firstLoad) {
                    // A size of 1 means only the placeholder was added, so an empty data list
                    // reports is_empty 1. With no data on the first load the list stays empty,
                    // which also reports 1.
                    activity.reportEmptyState(activity.topics.size <= 1)
                    activity.firstLoad = false
                }
            }
            else -> {}
        }
    }
}
