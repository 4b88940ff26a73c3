/*
 * Closes the share sheet for every share, copy-link, report and dismiss action, and WeChat sharing
 * also shares the view model's album link when an album is loaded. The download action does
 * nothing and leaves the dialog open.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.app.share.ShareActionListener
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData

class ShareDialogListener(private val dialog: ShareBottomSheetDialog, private val presenter: PlayerListFragment, private val fromAlbum: Boolean) : ShareActionListener {

    override fun onCopyLink(data: ShareData) {
        dialog.dismiss()
    }

    override fun onShareWeChat(data: ShareData) {
        dialog.dismiss()

        // Without a view model or a loaded album, only the dismissal happens.
        presenter.viewModel?.let {
            it.album?.let { album ->
                it.shareAlbumLink(album)
            }
        }
    }

    override fun onShareWeChatMoments(data: ShareData) {
        dialog.dismiss()
    }

    override fun onShareWeibo(data: ShareData) {
        dialog.dismiss()
    }

    override fun onShareQq(data: ShareData) {
        dialog.dismiss()
    }

    override fun onShareQqZone(data: ShareData) {
        dialog.dismiss()
    }

    override fun onReport(data: ShareData) {
        dialog.dismiss()
    }

    override fun onDownloadVideo(data: ShareData) {

    }


    override fun onDismiss() {
        dialog.dismiss()
    }
}
