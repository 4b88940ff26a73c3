/*
 * Handles actions from the share sheet opened by ProfileFragment.shareProfile. Closing the sheet
 * or copying the link dismisses the dialog held in the ref. Copying also builds a link from the
 * user's uid with shareH5UrlJoint, puts it on the clipboard as plain text and shows a toast. The
 * video-related callbacks do nothing here.
 */
package com.iqiyi.pizza.profile.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.share.IShareCallback
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.shareH5UrlJoint

import kotlin.jvm.internal.Ref

class ProfileShareCallback(private val dialog: ShareBottomSheetDialog, private val ref: Ref.ObjectRef<ShareBottomSheetDialog>) : IShareCallback{
    override fun onShareDialogClose() {
        ref.element.dismiss()
    }

    override fun onShareCopyLink(shareData: ShareData?) {
        ref.element.dismiss()
        // Without a userProfile the sheet is still dismissed, but nothing is copied.
        if (shareData?.userProfile != null) {
            dialog.context?.let {
                val clipboard = it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The uid goes into the user_id query parameter, and shareH5UrlJoint also receives
                // the copy-link label, fromWhere twice and isSelf.
                val uri = shareH5UrlJoint("https://share.example/static/share/#/" + "user?user_id=${shareData.userProfile?.uid}",
                        it.getString(R.string.share_copy_link), shareData.fromWhere, shareData.isSelf, shareData.fromWhere)
                clipboard.primaryClip = ClipData.newPlainText("pizza userProfile", uri)
                it.toast(it.getString(R.string.share_link_copy))
            }
        }
    }

    override fun onShareLocalVideoDownload(shareData: ShareData?) {
    }

    override fun onShareDeleteVideo(shareData: ShareData?) {
    }

    override fun onShareReduceRecommend(shareData: ShareData?) {
    }

    override fun onShareReportVideo(shareData: ShareData?) {
    }

    override fun onShareAddAlbum(shareData: ShareData?) {
    }

    override fun onMakeVideoPrivate(shareData: ShareData?) {
    }

    override fun onMakeVideoPublic(shareData: ShareData?) {
    }
}
