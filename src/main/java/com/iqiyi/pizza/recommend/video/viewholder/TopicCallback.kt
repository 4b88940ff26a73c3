/*
 * Adapts a nullable Topic callback to onPlayTopic for the holder's position at call time; null
 * topics are ignored.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Topic

internal class TopicCallback(
        private val viewHolder: PlayerPagerViewHolder,
        private val feed: Feed
) : (Topic?) -> Unit {

    fun onTopicSelected(topic: Topic?) {
        if (topic != null) {
            viewHolder.feedActionRef.get()?.onPlayTopic(viewHolder.position, topic)
        }
    }

    /**
     * Makes the class usable as a (Topic?) -> Unit.
     */
    override fun invoke(topic: Topic?) = onTopicSelected(topic)
}
