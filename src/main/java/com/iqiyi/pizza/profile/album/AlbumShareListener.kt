package com.iqiyi.pizza.profile.album

import com.iqiyi.pizza.app.share.ShareActionListener
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import kotlin.jvm.internal.Ref

/**
 * dialogRef.element must be assigned before any callback fires, or dismiss throws; only the WeChat
 * action does work, the other share actions do nothing.
 */
class AlbumShareListener(private val activity: AlbumDetailActivity, private val dialogRef: Ref.ObjectRef<ShareBottomSheetDialog>) : ShareActionListener {
    override fun onShareWeChat(data: ShareData) {
                    // The dialog closes first, even when there is no album to share.
                    dialogRef.element.dismiss()
                    if (data?.album == null) {
                        return
                    }
                    activity.viewController.copyAlbumLink(data)
                }

        override fun onDismiss() {
                    dialogRef.element.dismiss()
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
