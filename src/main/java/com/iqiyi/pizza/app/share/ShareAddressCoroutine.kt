/*
 * Shares the app's download page to a social channel from a grid view holder. It turns on loading
 * and starts a prefetch. It then builds the share URL from the channel and the share data's
 * source, self and line-count fields, and picks the title, description and logo for that channel.
 * All of it goes to shareToPlatform, after which loading is turned off.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.UrlUtils2

@Suppress("MemberVisibilityCanBePrivate")
internal suspend fun BottomSheetShareAdapter.GridItemViewHolder.shareAddressCoroutine(
    channel: String?
) {
    setLoading(true)
    launchPrefetch()
    var shareAdressTittle = itemView.context.getString(R.string.share_address_tittle)
    var shareAddressDes = itemView.context.getString(R.string.share_address_des)
    val shareUrl = UrlUtils2.buildShareUrl("http://app.example/static/share/#/download", channel, shareData.fromWhere, shareData.isSelf, shareData.showLineCount)
    // A null or unknown channel keeps the default title and description and gets the default logo.
    val logoUrl = when (channel) {
        "wechat" -> {
            "http://media.example/imageback/i/d413d0422dcb49c9868f44ae22d5c0ac"
        }
        "wechat_pyq" -> {
            // wechat_pyq and qqzone both send an empty description with the same logo.
            shareAddressDes = ""
            "https://app.example/static/logo250.jpg"
        }
        "qq" -> {
            "http://media.example/imageback/i/d413d0422dcb49c9868f44ae22d5c0ac"
        }
        "sina" -> {
            // For sina, the title and description are both replaced, and the description is the
            // app name followed by the gap title string.
            shareAdressTittle = itemView.context.getString(R.string.share_address_tittle_gap)
            shareAddressDes = itemView.context.getString(R.string.share_app_name) + itemView.context.getString(R.string.share_address_tittle_gap)
            "https://app.example/static/logo@2x.jpg"
        }
        "qqzone" -> {
            shareAddressDes = ""
            "https://app.example/static/logo250.jpg"
        }
        else -> {
            "https://app.example/static/logo250.jpg"
        }
    }
    shareToPlatform(shareAdressTittle, shareAddressDes, logoUrl, shareUrl, channel, shareData)
    setLoading(false)
}
