/*
 * Shows the fragment's FeedAlbumBindDialog for one feed. The dialog is created on first use and
 * then reused. The action exposes its player and position so that ShareActionListener can apply
 * album changes to the right item.
 */
package com.iqiyi.pizza.player.common

import android.content.Context
import com.iqiyi.pizza.app.share.FeedAlbumBindDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition

/**
 * Action to show share dialog.
 */
internal class ShareDialogAction(private val context: Context,
                                 val player: PlayerListFragment,
                                 val position: PlayerPosition ,
                                 private val feed: Feed,
                                 private val shareData: ShareData) : () -> Unit {

    override fun invoke() {
        showShareDialog()
    }

    private fun showShareDialog() {
        // The dialog and its callback are built only when the fragment holds none yet.
        if (player.shareHelper == null) {
            player.shareHelper = FeedAlbumBindDialog(context)
            player.shareHelper?.setCallback(ShareActionListener(this))
        }
        // Feed and share data are set before show, so the dialog presents the current item.
        player.shareHelper?.bindFeed(feed)
        player.shareHelper?.setShareData(shareData)
        player.shareHelper?.show()
    }
}
