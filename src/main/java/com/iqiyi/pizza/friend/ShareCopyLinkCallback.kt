/*
 * Share-sheet listener in which only the WeChat action and dismissal do anything. Choosing WeChat
 * closes the dialog, and when the share data carries a user profile it copies a built share link
 * to the clipboard and shows a toast. Every other share action has an empty body.
 */
package com.iqiyi.pizza.friend

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.share.ShareActionListener
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.UrlUtils2

/**
 * shareDialog supplies the context for the clipboard and strings, while dialogRef is the dialog
 * that gets dismissed.
 */
class ShareCopyLinkCallback(val shareDialog: ShareBottomSheetDialog, val dialogRef: ShareBottomSheetDialog) : ShareActionListener {
    override fun onShareWeChat(data: ShareData) {

        // The dialog is dismissed first, so the sheet closes even when there is no profile to
        // share.
        dialogRef.dismiss()
        data?.userProfile ?: return
        shareDialog.context?.apply {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // This replaces the clipboard's primary clip. fromWhere is passed in two argument
            // positions of buildShareUrl.
            cmb.primaryClip = ClipData.newPlainText("pizza userProfile", UrlUtils2.buildShareUrl("http://share.example/static/share/#/download",
                    getString(R.string.share_copy_link),
                    data?.fromWhere,
                    data?.isSelf,
                    data?.fromWhere
            ))
            val message: String = getString(R.string.share_link_copy)
            AndroidUtils.showToastWithGravity(this, message)
        }
    }

    override fun onReport(data: ShareData) {
    }

    override fun onDownloadVideo(data: ShareData) {
    }

    override fun onCopyLink(data: ShareData) {
    }

    /**
     * Dismissal only closes dialogRef and touches no clipboard or toast.
     */
    override fun onDismiss() {
        dialogRef.dismiss()
    }

    override fun onShareQqZone(data: ShareData) {
    }

    override fun onShareQq(data: ShareData) {
    }

    override fun onShareWeibo(data: ShareData) {
    }

    override fun onShareWeChatMoments(data: ShareData) {
    }
}
