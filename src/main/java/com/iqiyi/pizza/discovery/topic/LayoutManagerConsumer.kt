/*
 * Passes the layout manager it receives to the activity so that feed loading can start.
 */
package com.iqiyi.pizza.discovery.topic

import android.support.v7.widget.LinearLayoutManager

internal class LayoutManagerConsumer(private val activity: TopicDetailActivity) : (LinearLayoutManager) -> Unit {
    override fun invoke(it: LinearLayoutManager) {
        activity.startLoadFeeds(it)
    }
}
