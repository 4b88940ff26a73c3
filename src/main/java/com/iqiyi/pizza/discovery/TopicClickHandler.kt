/*
 * Handles a tap on a topic's more button. It reports a pingback with the constructor's scene id,
 * then opens the topic detail screen with the tapped item as the scene extra and a fixed source.
 */
package com.iqiyi.pizza.discovery

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.statistics.PingbackReporter

internal class TopicClickHandler(private val fragment: DiscoveryFragment,
                                 private val view: View,
                                 private val id: Long,
                                 private val feeds: List<Feed>,
                                 private val scene: Scene) : (Any) -> Unit {

    override fun invoke(it: Any) {
        PingbackReporter.reportDiscoverTag("more_btn", scene.id.toString())
        fragment.context?.let { context ->
            Intent(context, TopicDetailActivity::class.java).apply {
                // This sends the invoke argument, not the stored scene. The argument must be a
                // Scene, and the Parcelable cast picks that putExtra overload.
                putExtra("extra_scene_info", it as Scene as Parcelable)
                putExtra("extra_source_info", SourceInfo("discover_home", "discover_taglist", "more_btn"))
                // A non-activity context can only start an activity in a new task.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }.let { intent -> context.startActivity(intent) }
        }
    }
}
