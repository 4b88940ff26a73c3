/*
 * Handles the actions picked in a share sheet opened for one feed on the following page. Every
 * action first dismisses the sheet. Copy and report then run through the anchor sheet's context,
 * download and privacy changes go through the fragment's activity and view model, and adding to an
 * album hands off to the fragment. Deleting and reducing recommendations do nothing beyond
 * dismissing.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.app.share.IShareCallback
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.app.share.copyFeedUrl
import com.iqiyi.pizza.app.share.downloadVideo
import com.iqiyi.pizza.app.share.reportFeed
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition

class PopupShareCallback(private val anchorDialog: ShareBottomSheetDialog,
                         private val dialog: ShareBottomSheetDialog,
                         private val fragment: FollowingDynamicFragment,
                         private val feed: Feed,
                         private val position: Int): IShareCallback {

    override fun onShareCopyLink(shareData: ShareData?) {
        dialog.dismiss()
        anchorDialog.context.copyFeedUrl(feed, shareData)
    }

    override fun onShareLocalVideoDownload(shareData: ShareData?) {
        dialog.dismiss()
        fragment.activity?.downloadVideo(feed, fragment.viewModel)
    }

    override fun onMakeVideoPrivate(shareData: ShareData?) {
        dialog.dismiss()
        // Does nothing when the feed has no id; the status is sent as the enum ordinal together
        // with this item's list position.
        val feedId = feed.id
        feedId?.let { fragment.viewModel?.updateFeedPrivacy(it, Feed.Status.PRIVATE.ordinal, PlayerPosition(position, 0)) }
    }

    override fun onShareDeleteVideo(shareData: ShareData?) {
        dialog.dismiss()
    }

    override fun onMakeVideoPublic(shareData: ShareData?) {
        dialog.dismiss()
        val feedId = feed.id
        feedId?.let { fragment.viewModel?.updateFeedPrivacy(it, Feed.Status.PUBLIC.ordinal, PlayerPosition(position, 0)) }
    }

    override fun onShareAddAlbum(shareData: ShareData?) {
        dialog.dismiss()
        // Only opens when the share data carries a feed, though the dialog is given this
        // callback's own feed.
        if (shareData?.feed != null)
            fragment.popupFeedBindAlbumDialog(feed, shareData)
    }

    override fun onShareReportVideo(shareData: ShareData?) {
        dialog.dismiss()
        anchorDialog.context.reportFeed(feed)
    }

    override fun onShareReduceRecommend(shareData: ShareData?) {
        dialog.dismiss()
    }

    override fun onShareDialogClose() {
        dialog.dismiss()
    }
}
