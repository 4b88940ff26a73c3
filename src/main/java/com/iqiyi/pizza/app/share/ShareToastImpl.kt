/*
 * Shows the share library's toast messages. Known cancel and app-not-installed texts are replaced
 * with the app's own strings by exact match against resources.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.showToastWithGravity
import com.velreren.share.delegate.IToast

class ShareToastImpl : IToast {
    override fun defaultToast(s: String?) {
        val desc = when (s) {
            AppContext.sharedInstance.resources.getString(R.string.sns_share_cancel) ->
                AppContext.sharedInstance.resources.getString(R.string.share_cancel)
            AppContext.sharedInstance.resources.getString(R.string.weixin_dialog_msg_no_weixin_app) ->
                AppContext.sharedInstance.resources.getString(R.string.share_not_install_weixin)
            AppContext.sharedInstance.resources.getString(R.string.sns_need_install_qq) ->
                AppContext.sharedInstance.resources.getString(R.string.share_not_install_qq)
            AppContext.sharedInstance.resources.getString(R.string.sns_need_install_weibo) ->
                AppContext.sharedInstance.resources.getString(R.string.share_not_install_weibo)
            else -> {
                // A message that matches none of the four library texts passes through unchanged.
                s
            }
        }
        // A null message reaching here is shown as an empty toast.
        showToastWithGravity(AppContext.sharedInstance, desc ?: "")
    }
}
