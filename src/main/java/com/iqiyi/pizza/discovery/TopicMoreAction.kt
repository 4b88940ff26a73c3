/*
 * Handles a topic row's more action. It first sends a more_btn pingback for the constructor's
 * topic, then opens TopicDetailActivity with the argument as the topic and a discover_taglist
 * source. The pingback uses topic.id while the screen gets the argument, so the two can refer to
 * different topics.
 */
package com.iqiyi.pizza.discovery

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.statistics.PingbackReporter

internal class TopicMoreAction(private val fragment: DiscoveryFragment,
                               private val moreView: View,
                               private val timestamp: Long,
                               private val topicList: List<Topic>?,
                               private val topic: Topic) : (Any) -> Unit{
    /**
     * more must be a Topic: anything else throws ClassCastException after the pingback has already
     * gone out.
     */
    override fun invoke(more: Any) {
        PingbackReporter.reportDiscoverTag("more_btn", "${topic.id}")
        val context = fragment.context
        // A detached fragment has a null context, so only the pingback is sent.
        if (context != null) {
            val intent = Intent(context, TopicDetailActivity::class.java)
            intent.putExtra("extra_topic_info", more as Topic)
            intent.putExtra("extra_source_info", SourceInfo("discover_home", "discover_taglist", "more_btn"))
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
            // otherwise Android refuses the launch.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
