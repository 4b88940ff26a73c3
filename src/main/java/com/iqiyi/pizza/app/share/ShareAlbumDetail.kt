/*
 * Shares an album to a channel. It turns on loading, starts a prefetch and builds the album share
 * URL from the album id. It then asks ShareRepository for texts keyed by share type, the adapter's
 * shareFrom and the album id. When texts come back, they supply the title, description, image and
 * plan number. Otherwise, local strings chosen per channel are used, with plan number 0. The
 * result goes to shareToPlatform with the plan number appended to the URL, and loading is turned
 * off.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.repository.ShareRepository
import com.iqiyi.pizza.util.UrlUtils2

@Suppress("unused", "MemberVisibilityCanBePrivate")
internal suspend fun BottomSheetShareAdapter.GridItemViewHolder.shareAlbumDetail(
    shareData: ShareData,
    channel: String?,
    shareType: String
) {
    setLoading(true)
    launchPrefetch()
    var shareAdressTittle: String? = null
    // This variable holds the image URL, which falls back to a fixed default when the cover is
    // null or empty.
    var shareAddressDes = if (shareData.album?.coverUrl.isNullOrEmpty()) "http://images.example/image/20181010/bb/68/a_b3f4a6f4be0245ffb99b77e0b425b13e.jpg" else shareData.album?.coverUrl
    val album = StringBuilder().append(itemView.context.getString(R.string.share_album_listen, shareData.album?.name))
        .append(if (shareData.album?.description.isNullOrEmpty()) "" else ":${shareData.album?.description}").toString()
    // This variable holds the description text, by default the app name followed by the album
    // line.
    var logoUrl: String? = itemView.context.getString(R.string.share_app_name) + album
    // A null album or id gives the string "null" here.
    val pid = shareData.album?.id.toString()
    val subUrlPrefix = ("https://app.example/static/share/#/" + "album?album_id=").toString()
    val subUrl = subUrlPrefix + pid
    val shareUrl = UrlUtils2.buildShareUrl(subUrl, channel, shareData.fromWhere, shareData.isSelf, shareData.showLineCount)
    var planNo: Int? = 0
    val shareTextInfo = ShareRepository.getShareTextInfo(shareType, BottomSheetShareAdapter.shareFrom, shareData.album?.id)
    if (shareTextInfo == null) {
        // Without server texts, title and description depend on the target platform
        when (channel) {
            "wechat_pyq", "qqzone" -> {
                shareAdressTittle = album
                logoUrl = ""
            }
            "wechat", "qq" -> {
                shareAdressTittle = album
                logoUrl = AppContext.getString(R.string.share_album_from, shareData.album?.author?.nickname)
            }
            "sina" -> {
                shareAdressTittle = ""
            }
            else -> {
                // Other channels send a null description and keep the default cover image, while
                // the title stays null.
                logoUrl = null
            }
        }
    } else {
        shareAdressTittle = shareTextInfo.title
        logoUrl = shareTextInfo.desc
        shareAddressDes = shareTextInfo.imageUrl
        planNo = shareTextInfo.planNo
    }
    // The arguments are passed as title, description (logoUrl) and image (shareAddressDes), so
    // their names do not match their contents.
    shareToPlatform(shareAdressTittle, logoUrl, shareAddressDes, UrlUtils2.appendPlanNo(shareUrl, planNo), channel, shareData)
    setLoading(false)
}
