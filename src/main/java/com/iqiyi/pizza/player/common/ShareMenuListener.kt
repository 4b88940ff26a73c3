/*
 * Reacts to the share sheet's menu actions for one feed at one player position. Every callback
 * dismisses the dialog held in dialogRef. What each callback does is set by its body, not its
 * name. The callbacks change privacy, copy a link, run login, delete after a permission check,
 * request storage permission, or share or remove from the album. Three of them first send a share
 * pingback with the feed id.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.app.share.ShareActionListener
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import kotlin.jvm.internal.Ref

/**
 * Each callback reads dialogRef.element only when it runs, so the Ref must hold a dialog by the
 * time any action fires.
 */
class ShareMenuListener(
        private val dialogRef: Ref.ObjectRef<ShareBottomSheetDialog>,
        private val playerPresenter: PlayerListFragment,
        private val feed: Feed,
        private val position: PlayerPosition) : ShareActionListener {

    override fun onDismiss() {
        dialogRef.element.dismiss()
    }

    /**
     * Sets the feed's privacy type to the ordinal of the PUBLIC status.
     */
    override fun onCopyLink(data: ShareData) {
        PingbackReporter.reportPlayShare("edit_videobtn", "play_home",
                feed.id)
        dialogRef.element.dismiss()
        playerPresenter.viewModel?.setPrivacyType(position, feed, Feed.Status.PUBLIC.ordinal)
    }

    override fun onShareWeChat(data: ShareData) {
        dialogRef.element.dismiss()
        // Copies the share link only for a feed with a non-empty url.
        if (feed.url.isNotEmpty()) {
            playerPresenter.viewModel?.copyShareLink(position, feed)
        }
    }

    override fun onShareWeChatMoments(data: ShareData) {
        PingbackReporter.reportPlayShare("edit_videobtn", "play_home",
                feed.id)
        dialogRef.element.dismiss()
        // Sets the feed's privacy type to the ordinal of the PRIVATE status.
        playerPresenter.viewModel?.setPrivacyType(position, feed, Feed.Status.PRIVATE.ordinal)
    }

    override fun onShareWeibo(data: ShareData) {
        dialogRef.element.dismiss()
        playerPresenter.runWithLogin(feed)
    }

    override fun onShareQq(data: ShareData) {
        dialogRef.element.dismiss()
        // The permission check runs asynchronously after dismissal, and the delete runs only when it
        // is granted.
        ControlRepo.checkVideoEdit { permission ->
            if (permission) {
                playerPresenter.onDeleteClick(position, feed)
            }
        }
    }

    override fun onShareQqZone(data: ShareData) {
        dialogRef.element.dismiss()
        // Requests storage permission for this feed.
        playerPresenter.requestStoragePermissionOf(feed)
    }

    override fun onDownloadVideo(data: ShareData) {
        // Only closes the dialog.
        dialogRef.element.dismiss()
    }

    override fun onReport(data: ShareData) {
        PingbackReporter.reportPlayShare("add_albumbtn", "play_home",
                feed.id)
        dialogRef.element.dismiss()
        // Only isSelf decides the branch. A true value shares the feed and reports collection play
        // code "3". Otherwise the feed is removed from the album at this position.
        if (data != null && data.isSelf) {
            playerPresenter.shareFeedWithLogin(position, feed, data)
            DisplayBlockReporter.reportCollectionPlay("3")
        } else {
            playerPresenter.viewModel?.removeFromAlbum(position, feed)
        }
    }
}
