/*
 * Binds one feed card inside a sticker row of the discovery page. The cover is loaded only while
 * the fragment is visible to the user, and a tap opens the player over the row's list at that
 * card's position, tagged with the sticker passed as itemData.
 */
package com.iqiyi.pizza.discovery

import android.view.View

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.Logger2

class StickerItemBinder(private val sticker: Sticker,
                        private val fragment: DiscoveryFragment,
                        private val itemView: View,
                        private val itemId: Long,
                        private val feeds: List<Feed>,
                        private val relatedTopic: Sticker) : (View, Feed, Int, List<Feed>, Any) -> Unit {

    override fun invoke(view: View, item: Feed, position: Int, list: List<Feed>, itemData: Any) {
        Logger2.debug(sticker::class.java, "inner adapter bind position: $position, isVisibleToUser=${fragment.isVisibleToUser}")

        // Covers of a hidden fragment are skipped, so the image stays empty until the card is
        // bound again while visible.
        if (fragment.isVisibleToUser) {
            view.findViewById<RoundImageView>(R.id.iv_discovery_works_cover).let {
                fragment.loadFeedCover(it, item)
            }
        }

        view.setOnClickListener {
            // The tap uses the sticker from itemData, which must be a Sticker or the cast throws,
            // not the one given to the constructor.
            val tag = itemData as Sticker
            val sourceInfo = SourceInfo("discover_home_sticker", "discover_taglist", "video_btn")
            // The player is always told more pages exist and to load 9 items per page for this
            // sticker.
            val params = PlayerParams(position, list,
                    source = sourceInfo, hasMore = true, sourceStickerId = tag.id, pageSize = 9)
            PlayerActivity.start(it.context, params)
            // The pingback is sent after the player starts and uses the id of the tapped feed.
            PingbackReporter.reportDiscoverTag("video_btn", list[position].id?.toString())
        }
    }
}
