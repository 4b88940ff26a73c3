/*
 * Opens the player on a topic's videos. On click it builds PlayerParams from the clicked position
 * and the whole feed list, tagged with a fixed discover-topic source and the topic id. It then
 * starts PlayerActivity and reports the click with the clicked feed's id.
 */
package com.iqiyi.pizza.discovery

import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.statistics.PingbackReporter

class TopicVideoClickListener(private val data: Any,
                              private val position: Int,
                              private val feeds: List<Feed>) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Throws ClassCastException when data is not a Topic.
        val topic = data as Topic
        val source = SourceInfo("discover_home_topic", "discover_taglist", "video_btn")
        val params = PlayerParams(
                position, feeds, source = source, sourceTopicId = topic.id)
        PlayerActivity.start(v?.context, params)
        // position must be a valid index into feeds; otherwise this throws after the player has
        // already been started.
        PingbackReporter.reportDiscoverTag("video_btn", feeds[position].id?.toString())
    }

}
