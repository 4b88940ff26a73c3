/*
 * Handles the actions of a share bottom sheet opened for one feed at a given player position.
 * Every handler dismisses the dialog, and most then delegate to the fragment or its view
 * controller. The feed given at construction is used for copy, download and album removal. The
 * reduce-recommend, report and add-album paths read the feed carried in ShareData.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.app.share.IShareCallback
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.statistic.StatisticsForBlock
import com.iqiyi.pizza.statistic.StatisticsForClick

internal class ShareClickCallback(
    private val dialog: ShareBottomSheetDialog,
    private val fragment: RecommendFragment,
    private val feed: Feed,
    private val position: PlayerPosition
) : IShareCallback {

    override fun onShareDialogClose() {
        dialog.dismiss()
    }

    override fun onShareCopyLink(shareData: ShareData?) {
        dialog.dismiss()
        fragment.copyVideoUrl(feed)
    }

    override fun onShareLocalVideoDownload(shareData: ShareData?) {
        dialog.dismiss()
        fragment.downloadVideo(feed)
    }

    override fun onShareDeleteVideo(shareData: ShareData?) {
        dialog.dismiss()
    }

    override fun onShareReduceRecommend(shareData: ShareData?) {
        dialog.dismiss()
        // Nothing happens beyond dismissing when shareData, its feed or the fragment's view
        // controller is null.
        shareData?.let {
            it.feed?.let fd@{ feed ->
                val viewController = fragment.viewController ?: return@fd
                viewController.notInterestFeed(position, feed)
            }
        }
    }

    override fun onShareReportVideo(shareData: ShareData?) {
        dialog.dismiss()
        // Requires shareData and its feed; if either is null, a NullPointerException is thrown
        // after the dialog is dismissed.
        fragment.reportFeed(shareData?.feed ?: throw NullPointerException())
    }

    override fun onShareAddAlbum(shareData: ShareData?) {
        StatisticsForClick.sendShareItemlistClickStatistic("add_albumbtn","3", fragment.currentFeed?.id)
        dialog.dismiss()
        shareData?.let {
            it.feed?.let fd@{ feed ->
                if (it.isSelf) {
                    fragment.showFeedBindAlbumDialog(feed, it)
                    StatisticsForBlock.sendCollectionItemlistBlockShowStatistic("3")
                } else {
                    val vc = fragment.viewController ?: return@fd
                    vc.removeFeedFromAlbum(vc.selectedPosition, this@ShareClickCallback.feed)
                }
            }
        }

    }

    override fun onMakeVideoPrivate(shareData: ShareData?) {
        // The private and public handlers log the same edit statistic and then only dismiss.
        StatisticsForClick.sendShareItemlistClickStatistic("edit_videobtn","3", fragment.currentFeed?.id)
        dialog.dismiss()
    }

    override fun onMakeVideoPublic(shareData: ShareData?) {
        StatisticsForClick.sendShareItemlistClickStatistic("edit_videobtn","3", fragment.currentFeed?.id)
        dialog.dismiss()
    }
}
