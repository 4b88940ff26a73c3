/*
 * Handles actions from the album share bottom sheet. On WeChat it closes the sheet, and then
 * passes the share data to the view controller's copyAlbumLink when the data carries an album.
 */
package com.iqiyi.pizza.profile.album

import com.iqiyi.pizza.app.share.ShareActionListener
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData

/**
 * dialogRef is the sheet these callbacks dismiss; only the WeChat
 * action does work, the other share actions do nothing.
 */
class AlbumShareListener(private val activity: AlbumDetailActivity, private val dialogRef: ShareBottomSheetDialog) : ShareActionListener {
    override fun onShareWeChat(data: ShareData) {
                    // Dismissal comes first, so the sheet closes even when there is no album and
                    // the method returns early.
                    dialogRef.dismiss()
                    if (data?.album == null) {
                        return
                    }
                    activity.viewController.copyAlbumLink(data)
                }

        /**
         * Dismisses through the same dialogRef that the WeChat action uses.
         */
        override fun onDismiss() {
                    dialogRef.dismiss()
                }

        override fun onShareWeChatMoments(data: ShareData) {
                }

        override fun onShareWeibo(data: ShareData) {
                }

        override fun onShareQq(data: ShareData) {
                }

        override fun onShareQqZone(data: ShareData) {
                }

        override fun onCopyLink(data: ShareData) {
                }

        override fun onDownloadVideo(data: ShareData) {
                }

        override fun onReport(data: ShareData) {
                }
}
