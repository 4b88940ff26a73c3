/*
 * Reacts to actions from the share bottom sheet on the topic detail page. Dismissing closes the
 * dialog and resets resume tracking on the main thread. Sharing to WeChat closes the dialog and
 * asks the view model to copy the share link. Every other action does nothing.
 */
package com.iqiyi.pizza.discovery.topic

import com.iqiyi.pizza.app.share.ShareActionListener
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.util.launchOnMain
import kotlin.jvm.internal.Ref

class ShareListener(val viewModel: DiscoveryDetailViewModel, val dialogRef: ShareBottomSheetDialog, val activity: TopicDetailActivity) : ShareActionListener {
    override fun onDismiss() {
        dialogRef.dismiss()
        launchOnMain {
            // Clearing the flag first keeps it false for the 300 ms that resumeDelay waits before
            // setting it again.
            activity.needsTrackResume.set(false)
            resumeDelay(activity)
        }
    }

    override fun onShareWeChat(data: ShareData) {
        dialogRef.dismiss()
        viewModel.copyShareLink(data)
    }

    override fun onCopyLink(data: ShareData) {

    }

    override fun onShareWeChatMoments(data: ShareData) {
    }

    override fun onShareWeibo(data: ShareData) {
    }

    override fun onShareQq(data: ShareData) {
    }

    override fun onShareQqZone(data: ShareData) {

    }

    override fun onDownloadVideo(data: ShareData) {

    }

    override fun onReport(data: ShareData) {

    }
}
