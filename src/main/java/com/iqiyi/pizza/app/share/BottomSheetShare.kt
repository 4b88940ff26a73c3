/*
 * Maps a share-sheet entry's displayed label to a fixed share-channel key. It compares the label
 * against localized string resources, which it reads from AppContext each time shareKey is read.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.velreren.share.constant.ShareConstants

data class BottomSheetShare(val label: String, val iconResId: Int) {
    /**
     * The label has to equal a resource string exactly. An unmatched label yields the empty
     * string. The local-download entry maps to ShareConstants.OPERATION_SAVE instead of a
     * companion key.
     */
    val shareKey: String
        get() = when (label) {
            AppContext.sharedInstance.getString(R.string.share_weChat_pyq) -> wechatCircleKey
            AppContext.sharedInstance.getString(R.string.share_weChat_friend) -> wechatFriendKey
            AppContext.sharedInstance.getString(R.string.share_qq_friend) -> qqFriendKey
            AppContext.sharedInstance.getString(R.string.share_qq_space) -> qqSpaceKey
            AppContext.sharedInstance.getString(R.string.share_weibo) -> weiboKey
            AppContext.sharedInstance.getString(R.string.share_copy_link) -> copyLinkKey
            AppContext.sharedInstance.getString(R.string.share_local_video_download) -> ShareConstants.OPERATION_SAVE
            else -> ""
        }

    /**
     * These keys are fixed and do not depend on locale: the share SDK's channel names
     * (ShareFactory), which ShareAdapter hands it as the platform.
     */
    companion object {
        private val wechatFriendKey = "wechat"
        private val wechatCircleKey = "wechat_pyq"
        private val qqFriendKey = "qq"
        private val qqSpaceKey = "qqzone"
        private val weiboKey = "sina"
        private val copyLinkKey = "copylink"
    }
}
