/*
 * Handles the uninterested and download actions of an UninterestedFeedDialog for the recommend
 * fragment, which it reaches through the PresenterFactory that built the dialog. Marking a feed
 * uninterested collects it through the feed action controller and sends a pingback. A download
 * first asks PizzaRepo for the feed's current state, then shows a toast or asks the fragment for
 * storage permission.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.feed.menu.UninterestedFeedDialog
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.showToast

class FeedPlaybackListener(private val presenter: UninterestedFeedDialog, private val presenterHolder: PresenterFactory) : UninterestedFeedDialog.FeedActionListener {

    override fun onUninterested(feed: Feed?, bounds: PlayerPosition?) {
        // Nothing is collected or reported unless both arguments are present. The pingback is
        // keyed by the fragment's current feed, not by the feed argument.
        if (feed != null && bounds != null) {
            presenterHolder.fragment.feedActionController?.collectFeed(bounds, feed)
            PingbackReporter.reportRecommendOperation("video_filter", presenterHolder.fragment.currentFeed?.id.toString(), presenterHolder.fragment.currentFeed)
        }
    }

    override fun onDownload(feed: Feed?) {
        if (feed != null) {
            // A failed lookup shows the no-network message. On success only NORMAL goes on to
            // reporting and the permission request; UNAUDIT gets its own tip, and any other state
            // a not-found toast.
            PizzaRepo.instance.getFeedInfo(feed.id) { ok, state ->
                if (!ok) {
                    presenter.context?.showToast(presenter.getString(R.string.comment_publish_nonetwork))
                } else {
                    when {
                        state == Feed.VideoState.UNAUDIT ->
                            presenter.context?.
                                    showToast(presenter.getString(R.string.player_download_unaudit_video_tips))

                        state == Feed.VideoState.NORMAL -> {
                            PingbackReporter.reportRecommendOperation("video_download", presenterHolder.fragment.currentFeed?.id.toString(), presenterHolder.fragment.currentFeed)
                            presenterHolder.fragment.requestWriteStoragePermission(feed)
                        }
                        else ->
                            presenter.context?.showToast(presenter.getString(R.string.player_not_found))
                    }
                }
            }
        }
    }

    override fun onAutoPlay() {

    }
}
