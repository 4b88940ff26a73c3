/*
 * Click handler for a topic's more button. It opens TopicDetailActivity for the bound topic with a
 * discover_taglist / more_btn source, then sends the more_btn pingback. Unlike TopicMoreAction,
 * the pingback comes after the launch and is sent even when the fragment has no context.
 */
package com.iqiyi.pizza.discovery

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.statistics.PingbackReporter

    /**
     * 更多按钮点击事件
     *
     */
internal class TopicMoreClickListener(private val fragment: DiscoveryFragment,
                                      private val topic: Topic) : View.OnClickListener{
    override fun onClick(view: View?) {
        val context = fragment.context
        if (context != null) {
            val intent = Intent(context, TopicDetailActivity::class.java)
            intent.putExtra("extra_topic_info", topic)
            intent.putExtra("extra_source_info", SourceInfo("discover_home", "discover_taglist", "more_btn"))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        PingbackReporter.reportDiscoverTag("more_btn", "${topic.id}")
    }
}
