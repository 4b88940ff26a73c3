/*
 * Builds and shows a web share for the adapter's feed on one channel. It turns on loading, starts
 * a prefetch and builds the feed link with the channel and source parameters. It then asks the
 * server for share text by token. Server text, when present, supplies the title, description,
 * cover and plan number. Otherwise these come from per-channel defaults and a 360x360 feed cover.
 * The plan number is added to the link before showWebShare, and loading is cleared at the end.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.R
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.CoroutineScope

internal class ShareVideoCoroutine(private val holder: ShareAdapter.ShareViewHolder,
                                   private val channel: String,
                                   private val token: String) {
    suspend fun run(scope: CoroutineScope) {
        holder.setLoading(true)
        holder.launchPrefetch()
        val adapter = holder.adapter
        val feed = ShareAdapter.getFeed(adapter)

        var title = holder.getShareTitle(feed?.description ?: "") // 默认描述分享内容

        // Album feeds also carry the album id in the link.
        val feedUrl = if (feed?.isAlbumFeed() == true) {
            "https://share.example/static/share/#/index?feed_id=${feed.id}&album_id=${feed.albumId}"
        } else {
            "https://share.example/static/share/#/index?feed_id=${feed?.id}"
        }
        val feedShareUrl = UrlUtils2.appendShareParams(feedUrl, channel, adapter.shareData.sourcePage,
                adapter.shareData.sourceType, adapter.shareData.sourceBlock)

        var description: String? = ""
        var coverUrl: String? = null
        // Stays 0 unless the server text supplies a plan number.
        var planNo: Int? = 0

        val shareTextInfo = PizzaManager.getShareTextInfo(token, ShareAdapter.getFeedType(), feed?.id)
        if (shareTextInfo != null) {
            title = shareTextInfo.title
            description = shareTextInfo.desc
            coverUrl = shareTextInfo.imageUrl
            planNo = shareTextInfo.planNo
        } else {
            // Fallback texts work per channel. Sina gets the app name plus the prefixed
            // description and an empty title. WeChat and QQ get a shared-from line with the
            // author's nickname. wechat_pyq and qqzone keep the empty description, and other
            // channels get none.
            when (channel) {
                "sina" -> {
                    description = holder.itemView.context.getString(R.string.share_app_name) + holder.launchShareWithPrefix(ShareAdapter.getFeed(adapter)?.description ?: "", "sina")
                    title = ""
                }
                "wechat", "qq" -> description = holder.itemView.context.getString(R.string.share_video_from, ShareAdapter.getFeed(adapter)?.author?.nickname) // 微信、QQ 分享，显示分享自xx
                "wechat_pyq", "qqzone" -> Unit
                else -> description = null
            }
            Logger2.debug(scope.javaClass, "lwp share video feed.staticCoverUrl: ${ShareAdapter.getFeed(adapter)?.staticCoverUrl}")
            Logger2.debug(scope.javaClass, "lwp share video feed.id : ${ShareAdapter.getFeed(adapter)?.id}")
            val sizeSuffixCoverUrl = ShareAdapter.getFeed(adapter)?.staticCoverUrl?.let { UrlUtils2.appendSizeSuffix(it, 360, 360, 0) }
            coverUrl = sizeSuffixCoverUrl
        }

        val shareUrl = UrlUtils2.appendPlanNo(feedShareUrl, planNo)
        holder.showWebShare(title, description, coverUrl, shareUrl, channel, adapter.shareData)
        holder.setLoading(false)
    }
}
