/*
 * Binds one feed row in the discovery list. invoke forwards to bindFeed, which logs the position
 * and loads the cover only while the fragment is visible to the user. It then attaches a listener
 * that opens the player at this row.
 */
package com.iqiyi.pizza.discovery

import android.view.View
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.util2.Logger2

internal class FeedItemBinder(private val scene: Scene,
                              private val fragment: DiscoveryFragment,
                              private val view: View,
                              private val id: Long,
                              private val feeds: List<Feed>,
                              private val scene2: Scene) : (View, Feed, Int, List<Feed>, Any) -> Unit {

    fun bindFeed(itemView: View, feed: Feed, position: Int, feeds: List<Feed>, itemData: Any) {
        // The log entry is tagged with the scene's class.
        Logger2.debug(scene.javaClass, "inner adapter bind position: $position, isVisibleToUser=${fragment.isVisibleToUser}")

        // Covers are only loaded while the page is visible to the user
        if (fragment.isVisibleToUser) {
            val coverView = itemView.findViewById<RoundImageView>(ViewIds.iv_discovery_works_cover)
            fragment.loadFeedCover(coverView, feed)
        }
        // itemData goes on as the scene, and SceneVideoClickListener casts it to Scene on click,
        // so it must be one. position must index feeds.
        itemView.setOnClickListener(SceneVideoClickListener(itemData, position, feeds))
    }

    override fun invoke(itemView: View, feed: Feed, position: Int, feeds: List<Feed>, itemData: Any) {
        bindFeed(itemView, feed, position, feeds, itemData)
    }
}
