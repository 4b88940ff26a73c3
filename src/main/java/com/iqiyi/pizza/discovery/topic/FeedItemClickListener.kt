/*
 * Handles a tap on a feed item in the topic detail list. It builds player parameters from the view
 * controller's feed list, paging cursor and hasMore flag, opens the player at the tapped position,
 * then reports the click. The player source is tagged by scene, sticker or topic, but the click
 * report is sent only for topics and scenes.
 */
package com.iqiyi.pizza.discovery.topic

import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.statistics.PingbackReporter

internal class FeedItemClickListener(
    private val activity: TopicDetailActivity,
    private val position: Int,
    private val feed: Feed
) : View.OnClickListener {

    override fun onClick(view: View) {
        val viewModel = activity.viewController
        val pagetype = activity.resolvePageName()
        val source = SourceInfo(
            pagetype,
            "tag_velblk",
            "tagvideo_item"
        )
        // Scene is checked before sticker, and the last branch assumes a topic. The !! calls throw
        // if the matching field is null, so a page with no scene or sticker must have a topic.
        val playerParams = when {
            viewModel.hasScene() -> {
                PlayerParams(position, viewModel.feeds, false, source = source,
                    pageIndex = viewModel.cursor, hasMore = viewModel.hasMore,
                    sourceSceneId = viewModel.scene!!.id)
            }
            viewModel.hasSticker() -> {
                PlayerParams(
                    position,
                    viewModel.feeds,
                    false,
                    source = source,
                    pageIndex = viewModel.cursor,
                    hasMore = viewModel.hasMore,
                    sourceStickerId = viewModel.sticker!!.id
                )
            }
            else -> {
                PlayerParams(
                    position, viewModel.feeds, false, source = source,
                    pageIndex = viewModel.cursor, hasMore = viewModel.hasMore,
                    sourceTopicId = viewModel.topic!!.id)
            }
        }
        PlayerActivity.start(activity, playerParams)
        // This check runs topic before scene, unlike the one above, and sends nothing for a
        // sticker page.
        when {
            viewModel.hasTopic() -> {
                PingbackReporter.reportPageBlockSeat(
                    pagetype,
                    "tag_velblk",
                    "tagvideo_item",
                    feed.id.toString(),
                    position
                )
            }
            viewModel.hasScene() -> {
                PingbackReporter.reportPageBlockSeat(
                    pagetype,
                    "scene_velblk",
                    "scenevideo_item",
                    feed.id.toString(),
                    position
                )
            }
        }
    }
}
