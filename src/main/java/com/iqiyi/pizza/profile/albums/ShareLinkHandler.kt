/*
 * Share-sheet listener in which only WeChat sharing and dismissal act; every other share, download
 * and report callback is empty. WeChat sharing dismisses the sheet, copies a profile share link to
 * the clipboard and confirms with a toast.
 */
package com.iqiyi.pizza.profile.albums

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.share.ShareActionListener
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.UrlUtils2
import kotlin.jvm.internal.Ref

class ShareLinkHandler(private val shareDialog: ShareBottomSheetDialog,
                       private val dialogRef: Ref.ObjectRef<ShareBottomSheetDialog?>) : ShareActionListener {
    override fun onShareWeChatMoments(data: ShareData) {

    }

    override fun onShareWeibo(data: ShareData) {

    }

    override fun onCopyLink(data: ShareData) {

    }

    override fun onShareQq(data: ShareData) {

    }

    override fun onShareQqZone(data: ShareData) {

    }

    override fun onDismiss() {
        // dialogRef.element must be assigned before the sheet reports a dismissal, since it is
        // dereferenced with !!.
        dialogRef.element!!.dismiss()
    }

    override fun onShareWeChat(data: ShareData) {
        dialogRef.element!!.dismiss()
        // The sheet is dismissed even when there is no profile; the copy step is skipped in that
        // case.
        data?.userProfile ?: return
        // The clipboard service and strings come from the share dialog's own context.
        val context = shareDialog.context ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The link puts the uid into a share page URL, and buildShareUrl receives it together with
        // the copy-link text, fromWhere (passed twice) and isSelf.
        val clip = ClipData.newPlainText("pizza userProfile", UrlUtils2.buildShareUrl(
            "https://share.example/static/share/#/user?user_id=${data?.userProfile?.uid}",
            context.getString(R.string.share_copy_link),
            data?.fromWhere, data?.isSelf, data?.fromWhere))
        // Setting the clip replaces whatever was on the clipboard before.
        clipboard.primaryClip = clip
        AndroidUtils.showToast(context, context.getString(R.string.share_link_copy))
    }

    override fun onDownloadVideo(data: ShareData) {

    }

    override fun onReport(data: ShareData) {

    }
}
