/*
 * Opens the full player activity for a feed's album when the view is clicked.
 */
package com.iqiyi.pizza.following

import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.player.common.PlayerActivity

class PlayerOpenClickListener(private val view: View, val feed: Feed) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        // It starts from the context of the view given at construction, not the clicked view. The
        // source info names the follow home list and the player-zoom entry.
        PlayerActivity.start(view.context, PlayerParams(
                source = SourceInfo("follow_home", "follow_itemlist", "player_zoom"),
                sourceAlbumInfo = feed.albumInfo
        ))
    }
}
