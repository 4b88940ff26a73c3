/*
 * Forwards a topic to the adapter's handler as a what = 4 message. A null topic, or a missing
 * handler, sends nothing.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.data.model.Topic

internal class TopicCallback(
        private val adapter: FollowingDynamicAdapter
) : (Topic?) -> Unit {

    fun notifyTopic(topic: Topic?) {
        topic?.apply {
            // topic message
            adapter.handler?.obtainMessage(4, topic)?.sendToTarget()
        }
    }

    override fun invoke(topic: Topic?) {
        notifyTopic(topic)
    }


}
