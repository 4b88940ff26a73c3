/*
 * Opens the player for a tapped album item and reports the click. It builds PlayerParams from the
 * view controller's feeds, hasMore and album plus the item's position, then starts PlayerActivity.
 * It then fills the activity's shared clickStatistic and submits it.
 */
package com.iqiyi.pizza.profile.album

import android.view.View
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.repository.StatisticsReporter

internal class AlbumPlayClickListener(private val activity: AlbumDetailActivity, private val position: Int) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        activity.viewController.run {
            val sourceInfo = SourceInfo("album_home", "videoal_itemlist", "videoal_item")
            val playerParams = PlayerParams(
                    position = position,
                    source = sourceInfo,
                    feedList = feeds,
                    hasMore = hasMore,
                    sourceAlbumInfo = album)
            PlayerActivity.start(clickedView.context, playerParams)
            // These writes overwrite the shared clickStatistic before it is submitted, so each
            // click reports its own seat and position.
            activity.clickStatistic.seat = "videoal_item"
            activity.clickStatistic.position = position
            // With no album loaded, album?.id.toString() gives the string "null" instead of
            // throwing.
            activity.clickStatistic.r = album?.id.toString()
            StatisticsReporter.submitClickStatistic(activity.clickStatistic)
        }
    }
}
