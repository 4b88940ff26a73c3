/*
 * Reports the join button click, then starts capture with an intent filled by
 * JoinTagIntentInitializer.
 */
package com.iqiyi.pizza.discovery.topic

import com.iqiyi.pizza.statistics.PingbackReporter

internal class JoinTopicAction(val activity: TopicDetailActivity) : () -> Unit {
    override fun invoke() = joinTopic()

    private fun joinTopic() {
        val topic = activity.viewController.topic
        // With no topic, the safe call yields null, and the id is sent as the text "null".
        PingbackReporter.reportPageBlockSeat("tag_velist", "tag_velblk", "jointag_btn", topic?.id.toString())
        activity.startCaptureIntent(JoinTagIntentInitializer(this))
    }
}
