/*
 * Binds one feed cell in a discovery topic row. It loads the cover only while the fragment reports
 * itself visible to the user, and on every bind it attaches a click listener that opens the player
 * at this cell's position in the given feed list.
 */
package com.iqiyi.pizza.discovery

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.util2.Logger2

class FeedItemBinder2 internal constructor(private val topic: Topic,
                                           private val fragment: DiscoveryFragment,
                                           private val view: View,
                                           private val id: Long,
                                           private val feeds: List<Feed>,
                                           private val relatedTopic: Topic) {

    fun bindItem(cell: View, feed: Feed, position: Int, feeds: List<Feed>, data: Any) {
        Logger2.debug(topic.javaClass, "inner adapter bind position: $position, " +
                "isVisibleToUser=${fragment.isVisibleToUser}")
        // When the fragment is not visible, no cover is loaded, so the cell keeps whatever image
        // it already had until it is bound again.
        if (fragment.isVisibleToUser) {
            val cover = cell.findViewById<RoundImageView>(R.id.iv_discovery_works_cover)
            fragment.loadFeedCover(cover, feed)
        }
        // data must be a Topic, because TopicVideoClickListener casts it on click. A new listener
        // replaces the old one on each bind, so a recycled cell uses its current position.
        cell.setOnClickListener(TopicVideoClickListener(data, position, feeds))
    }

}
