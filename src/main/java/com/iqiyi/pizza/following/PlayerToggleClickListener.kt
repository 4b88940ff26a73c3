/*
 * Handles a click on a feed's player in the following list. It reports the click, then either
 * refreshes the player or expands the cover.
 */
package com.iqiyi.pizza.following

import android.support.v7.widget.CardView
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.player.simple.PlayerView
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.isVisible

class PlayerToggleClickListener(
        private val adapter: FollowingDynamicAdapter,
        private val position: Int,
        val feed: Feed,
        val itemView: View
) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        // This is reported on every click, before either branch runs.
        PingbackReporter.reportSubscribe("player_zoom", position, feed.id.toString(), feed)
        val playButton = clickedView.findViewById<View>(R.id.view_player_play)
        // The play button is looked up inside the clicked view. While it is visible, the clicked
        // view must itself be a PlayerView, or the cast throws.
        if (playButton.isVisible()) {
            val playerView = clickedView as PlayerView
            playerView.refresh()
        } else {
            val cardView = itemView.findViewById<CardView>(ViewIds.following_dynamic_player_card)
            // The adapter expands the card using the player's cover URL. It gets a
            // PlayerInitializer built on this listener, which reads the listener's feed and
            // itemView.
            adapter.expandImage(cardView, itemView.findViewById<PlayerView>(ViewIds.following_dynamic_player).getCoverUrl(), PlayerInitializer(this@PlayerToggleClickListener))
        }
    }
}
