/*
 * Shows the share library's messages as app toasts, swapping four known library strings for the
 * app's own wording.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.ext.toast
import com.velreren.share.delegate.IToast

class ShareToast : IToast {
    override fun defaultToast(message: String?) {
        // Each branch compares the incoming text with a resolved string resource, so the
        // share-cancel text becomes share_cancel; any other text, including null, passes through
        // unchanged.
        val info = when (message) {
            AppContext.resources.getString(R.string.sns_share_cancel) -> AppContext.resources.getString(R.string.share_cancel)
            AppContext.resources.getString(R.string.weixin_dialog_msg_no_weixin_app) -> AppContext.resources.getString(
                R.string.share_not_install_weixin
            )
            AppContext.resources.getString(R.string.sns_need_install_qq) -> AppContext.resources.getString(R.string.share_not_install_qq)
            AppContext.resources.getString(R.string.sns_need_install_weibo) -> AppContext.resources.getString(R.string.share_not_install_weibo)
            else -> message
        }
        // A null message is turned into an empty string before the toast.
        AppContext.toast(info ?: "")
    }
}
