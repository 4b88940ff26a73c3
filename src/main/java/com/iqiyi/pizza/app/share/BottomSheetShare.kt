package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext

data class BottomSheetShare(val label: String, val iconResId: Int) {
    /**
     * The label is compared with localized strings on every access, so it must come from the same
     * resources. Any other label yields "".
     */
    val shareKey: String
        get() = when (label) {
            AppContext.sharedInstance.getString(R.string.share_weChat_pyq) -> wechatCircleKey
            AppContext.sharedInstance.getString(R.string.share_weChat_friend) -> wechatFriendKey
            AppContext.sharedInstance.getString(R.string.share_qq_friend) -> qqFriendKey
            AppContext.sharedInstance.getString(R.string.share_qq_space) -> qqSpaceKey
            AppContext.sharedInstance.getString(R.string.share_weibo) -> weiboKey
            else -> ""
        }

    /**
     * These keys are fixed and do not depend on locale.
     */
    companion object {
        private val wechatFriendKey = "wechatfriend"
        private val wechatCircleKey = "wechatcircle"
        private val qqFriendKey = "qqfriend"
        private val qqSpaceKey = "qqspace"
        private val weiboKey = "weibo"
    }
}
