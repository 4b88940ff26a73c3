/*
 * Builds the parameters for sharing a user profile to one social platform and hands them to the
 * grid item's view holder. run() marks the item as loading and builds a profile link from the user
 * id. It then takes the title, description, image and plan number from the server share text when
 * PizzaManager returns one. Otherwise it uses localized strings chosen per platform, with the
 * avatar as the image. The image passes through getShareTitle, the plan number is appended to the
 * link, and showWebShare receives the result before loading is cleared.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.R
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.CoroutineScope

/**
 * run() is a suspend function, so it must be called from a coroutine; in this file the scope
 * serves only as the class passed to Logger2.
 */
class ShareProfileCoroutine internal constructor(private val scope: CoroutineScope, private val viewHolder: BottomSheetShareAdapter.GridItemViewHolder, private val shareData: ShareData, private val platform: String, private val shareKey: String) {
    suspend fun run() {
        viewHolder.setLoading(true)
        viewHolder.launchPrefetch()
        val context = viewHolder.itemView.context
        // self is used when the viewer shares their own profile; the next three fill the nickname
        // into format strings, and with no profile the nickname argument is null.
        val self = context.getString(R.string.share_profile_self)
        val title = context.getString(R.string.share_profile_to_you, shareData.userProfile?.nickname)
        val desc = context.getString(R.string.share_profile, shareData.userProfile?.nickname)
        val descWeibo = context.getString(R.string.share_profile_to_you_weibo, shareData.userProfile?.nickname)
        Logger2.debug(this.scope.javaClass, "lwp share profile avatar: " + shareData.userProfile?.avatar)
        val uid = shareData.userProfile?.uid
        val signUrl = "https://share.example/static/share/#/user?user_id=" + uid?.toString()
        Logger2.debug(this.scope.javaClass, "lwp share shareData?.userProfile?.url: $signUrl")
        // The link is built before the share-text lookup, so both the server and the local branch
        // share the same base URL.
        val url = UrlUtils2.buildShareUrl(signUrl, platform, shareData.getFromWhere(), shareData.isSelf(), shareData.sourceInfoPage)

        var titleShare: String? = null
        var descShare: String? = null
        var imageUrlShare: String? = null
        // planNo keeps 0 on the local-default path; on the server path it takes whatever the share
        // object holds, which may be null.
        var planNo: Int? = 0
        // Server-provided share text takes precedence over the local defaults
        val shareObj = PizzaManager.getShareTextInfo(shareKey, BottomSheetShareAdapter.getUserType(), uid)
        if (shareObj != null) {
            titleShare = shareObj.title
            descShare = shareObj.desc
            imageUrlShare = shareObj.imageUrl
            planNo = shareObj.planNo
        } else {
            // For example, on "qq" for someone else's profile the title is the share_profile text
            // and the description is the share_profile_to_you text. "sina" leaves the title empty
            // and uses the Weibo text. An unlisted platform leaves both values null, but the
            // avatar is still set below.
            when (platform) {
                "qqzone" -> {
                    titleShare = if (shareData.isSelf()) self else title
                    descShare = ""
                }
                "qq" -> {
                    titleShare = desc
                    descShare = if (shareData.isSelf()) self else title
                }
                "wechat" -> {
                    titleShare = desc
                    descShare = if (shareData.isSelf()) self else title
                }
                "wechat_pyq" -> {
                    titleShare = if (shareData.isSelf()) self else title
                    descShare = ""
                }
                "sina" -> {
                    titleShare = ""
                    descShare = if (shareData.isSelf()) self else descWeibo
                }
            }
            imageUrlShare = shareData.userProfile?.avatar
        }
        // Unlike the scene and topic shares, the image handed on is the result of getShareTitle
        // for this platform, not the raw URL.
        val pic = viewHolder.getShareTitle(platform, imageUrlShare)
        val urlShare = UrlUtils2.appendPlanNo(url, planNo)
        viewHolder.showWebShare(titleShare, descShare, pic, urlShare, platform, shareData)
        // Loading is set to true at the start of run() and cleared here, after showWebShare has
        // been called.
        viewHolder.setLoading(false)
    }
}
