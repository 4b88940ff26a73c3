/*
 * Opens the player for a tapped feed in a scene list. It passes the whole feed list, the tapped
 * position and the scene id, then reports a pingback with that feed's id.
 */
package com.iqiyi.pizza.discovery

import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.statistics.PingbackReporter

internal class SceneVideoClickListener(private val scene: Any,
                                       private val position: Int,
                                       private val feeds: List<Feed>) : View.OnClickListener {

    override fun onClick(view: View) {
        // The scene arrives untyped, so this cast throws if it is not a Scene.
        val scene = scene as Scene
        val source = SourceInfo("discover_home_scene", "discover_taglist", "video_btn")
        val playerParams = PlayerParams(
            position, feeds, source = source, sourceSceneId = scene.id)
        PlayerActivity.start(view.context, playerParams)
        // position must be a valid index into feeds; a null feed id passes a null tag.
        PingbackReporter.reportDiscoverTag("video_btn", feeds[position].id?.toString())
    }
}
