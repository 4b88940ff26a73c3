/*
 * Passes two callbacks to the view holder's audit check: one shares the video with the stored
 * title and channel, and the other dismisses through the listener.
 */
package com.iqiyi.pizza.app.share

internal class ShareDialogAction(
    private val owner: BottomSheetShareAdapter.GridItemViewHolder,
    private val shareData: ShareData,
    private val shareTitle: String,
    private val shareChannel: String
) : () -> Unit {

    override fun invoke() {
        owner.checkAuditThenShare(
            shareData,
            { owner.shareVideo(shareData, shareTitle, shareChannel) },
            { owner.listener?.onDismiss() }
        )
    }

}
