/*
 * Builds the share parameters for a topic and passes them to the grid item's view holder. run()
 * gets the topic from the adapter through BottomSheetShareAdapter.getTopic, builds a link with the
 * topic id, and looks up server share text by shareKey and the topic id. Without a server result,
 * every listed platform except sina uses the share_topic_join text as its title. For sina the
 * title is empty and the app name is prefixed to that text in the description. The qq and wechat
 * shares use the topic description, and the image comes from the adapter's feed cover, not the
 * topic.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.R
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.CoroutineScope

class ShareTopicCoroutine internal constructor(private val scope: CoroutineScope, private val viewHolder: BottomSheetShareAdapter.GridItemViewHolder, private val platform: String, private val shareKey: String) {
    suspend fun run() {
        viewHolder.setLoading(true)
        viewHolder.launchPrefetch()
        val shareData = viewHolder.adapter.getShareData()
        val topic = BottomSheetShareAdapter.getTopic(viewHolder.adapter)
        // The joined topic title is the title for qqzone, qq, wechat and wechat_pyq, and follows
        // the app name for sina.
        val title = viewHolder.itemView.context.getString(R.string.share_topic_join, topic?.title)
        val url = "https://share.example/static/share/#/topic?topic_id=" + topic?.id
        val helpUrl = UrlUtils2.buildShareUrl(url, platform, shareData.getFromWhere(), shareData.isSelf(), shareData.sourceInfoPage)

        var titleShare: String? = null
        var descShare: String? = null
        var imageUrlShare: String? = null
        // planNo stays 0 on the local path; a server share object replaces it with its own value.
        var planNo: Int? = 0
        // Server-provided share text takes precedence over the local defaults
        val shareObj = PizzaManager.getShareTextInfo(shareKey, BottomSheetShareAdapter.getTopicType(), topic?.id)
        if (shareObj != null) {
            titleShare = shareObj.title
            descShare = shareObj.desc
            imageUrlShare = shareObj.imageUrl
            planNo = shareObj.planNo
        } else {
            // qq and wechat also carry the topic description; qqzone and wechat_pyq get an empty
            // description; an unlisted platform leaves both fields null.
            when (platform) {
                "qqzone" -> {
                    titleShare = title
                    descShare = ""
                }
                "qq" -> {
                    titleShare = title
                    descShare = topic?.desc
                }
                "wechat" -> {
                    titleShare = title
                    descShare = topic?.desc
                }
                "wechat_pyq" -> {
                    titleShare = title
                    descShare = ""
                }
                "sina" -> {
                    titleShare = ""
                    descShare = viewHolder.itemView.context.getString(R.string.share_app_name) + title
                }
            }

            Logger2.debug(this.scope.javaClass, "lwp share topic staticCoverUrl: " + BottomSheetShareAdapter.getFeed(viewHolder.adapter)?.staticCoverUrl)
            Logger2.debug(this.scope.javaClass, "lwp share topic topic.id : " + topic?.id)

            // The feed cover is sized with appendSizeSuffix at 360 by 360; with no feed or no
            // cover, the let block is skipped and the image stays null.
            imageUrlShare = BottomSheetShareAdapter.getFeed(viewHolder.adapter)?.staticCoverUrl?.let{
                UrlUtils2.appendSizeSuffix(it, 360, 360, 0)
            }
        }
        // As in the other share classes, the plan number is added only after buildShareUrl has
        // produced the topic link.
        val urlShare = UrlUtils2.appendPlanNo(helpUrl, planNo)
        viewHolder.showWebShare(titleShare, descShare, imageUrlShare, urlShare, platform, shareData)
        viewHolder.setLoading(false)
    }
}
