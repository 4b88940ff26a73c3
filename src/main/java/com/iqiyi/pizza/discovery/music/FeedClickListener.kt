/*
 * Opens the player from a tapped feed item on the music page. It reports the click, then starts
 * PlayerActivity with the controller's full feed list, the tapped position, the paging cursor, the
 * hasMore flag and the id of the page's audio.
 */
package com.iqiyi.pizza.discovery.music

import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.statistics.ClickTracker
import com.iqiyi.pizza.player.common.PlayerActivity

internal class FeedClickListener(private val activity: MusicRefActivity, private val feed: Feed,
                                 private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickTracker.reportClick("mvideo_item", feed.id.toString(), position, feed)
        with(activity.viewController) {
            // audio!! requires the controller's audio to be set before any feed item can be
            // tapped.
            PlayerActivity.start(activity,
                    PlayerParams(position,
                            feeds,
                            false,
                            SourceInfo("music_velist", "music_velblk", "mvideo_item"),
                            cursor,
                            hasMore,
                            sourceAudioId = audio!!.id)
            )
        }

    }

}
