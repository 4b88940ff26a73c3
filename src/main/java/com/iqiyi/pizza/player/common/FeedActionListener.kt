/*
 * Handles the actions picked in the feed menu dialog that ManagerFactory builds. Download asks the
 * repository for the video's state and shows a toast unless the device is connected and the video
 * is normal. Only after those checks does it report the operation and request storage permission
 * for the feed. Auto-play reports the operation and turns auto-play on in the view model, and
 * uninterested does nothing.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.feed.menu.UninterestedFeedDialog
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.showToast

class FeedActionListener(private val manager: UninterestedFeedDialog, private val factory: ManagerFactory)
    : UninterestedFeedDialog.FeedActionListener {

    override fun onDownload(feed: Feed?) {
        feed ?: return

        // A feed without an id ends the method silently, the same as a null feed.
        PizzaRepo.getFeedVideoState(feed.id ?: return) { isConnected, state ->
            if (!isConnected) {
                manager.context?.showToast(manager.getString(R.string.comment_publish_nonetwork))
                return@getFeedVideoState
            }

            if (state == Feed.VideoState.UNAUDIT) {
                manager.context?.showToast(manager.getString(R.string.player_download_unaudit_video_tips))
                return@getFeedVideoState
            }

            if (state != Feed.VideoState.NORMAL) {
                manager.context?.showToast(manager.getString(R.string.player_not_found))
                return@getFeedVideoState
            }
            //符合条件了，上报
            PingbackReporter.reportShortOperation("video_download", factory.presenter.viewModel?.albumId.toString())

            factory.presenter.requestStoragePermissionOf(feed)
        }
    }

    override fun onAutoPlay() {
        PingbackReporter.reportShortOperation("auto_play", factory.presenter.viewModel?.albumId.toString())
        factory.presenter.viewModel?.apply {
            this.isAutoPlayEnabled = true
        }
    }

    override fun onUninterested(feed: Feed?, position: PlayerPosition?) {

    }
}
