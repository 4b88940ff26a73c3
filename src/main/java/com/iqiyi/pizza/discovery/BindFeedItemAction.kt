/*
 * Binds one feed item view in a discovery list and wires its click to open the player. The cover
 * image is loaded only while the owning fragment reports itself visible to the user. The click
 * handler captures the bound position and list, so the player opens on that item within the whole
 * list, and then a pingback is sent.
 */
package com.iqiyi.pizza.discovery

import android.view.View
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.Logger2

internal class BindFeedItemAction(
        private val audio: Audio,
        private val owner: DiscoveryFragment,
        private val view: View,
        private val feedId: Long,
        private val feeds: List<Feed>,
        private val currentAudio: Audio) : Function5<View, Feed, Int, List<Feed>, Any, Unit> {

    override fun invoke(view: View, item: Feed, position: Int, list: List<Feed>, itemData: Any) {
        bindItem(view, item, position, list, itemData)
    }

    fun bindItem(view: View, item: Feed, position: Int, list: List<Feed>, itemData: Any) {
        // The constructor's audio serves here only as the class for the log tag.
        Logger2.debug(audio.javaClass, "inner adapter bind position: $position, isVisibleToUser=${owner.isVisibleToUser}")
        if (owner.isVisibleToUser) {
            val ivCover = view.findViewById<RoundImageView>(ViewIds.iv_discovery_works_cover)
            owner.loadFeedCover(ivCover, item)
        }
        view.setOnClickListener {
            // itemData must be an Audio; its id becomes the player's source audio, while the
            // pingback uses the id of the feed at the same position in list.
            val theAudio = itemData as Audio
            val sourceInfo = SourceInfo("discover_home_music", "discover_taglist", "video_btn")
            val params = PlayerParams(position = position, feedList = list,
                    source = sourceInfo, sourceAudioId = theAudio.id)
            PlayerActivity.start(it.context, params)
            PingbackReporter.reportDiscoverTag("video_btn", list[position].id?.toString())
        }
    }
}
