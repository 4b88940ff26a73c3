/*
 * Opens the topic detail screen for one scene when the discovery page's "more" button is tapped,
 * passing the scene and a fixed source triple as intent extras. The discovery-tag pingback with
 * the scene id is sent on every click, even when the fragment has no context and nothing opens.
 */
package com.iqiyi.pizza.discovery

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View

import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.statistics.PingbackReporter

class MoreButtonClickListener(private val fragment: DiscoveryFragment,
                              private val scene: Scene) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.context?.let { c ->
            val intent = Intent(c, TopicDetailActivity::class.java)
            intent.putExtra("extra_scene_info", scene as Parcelable)
            intent.putExtra("extra_source_info", SourceInfo("discover_home",
                    "discover_taglist", "more_btn"))
            // Android needs the new-task flag when an activity is started from a context that is
            // not an Activity.
            if ((c is Activity).not()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            c.startActivity(intent)
        }

        PingbackReporter.reportDiscoverTag("more_btn", scene.id.toString())
    }

}
