/*
 * Builds the share parameters for a scene and passes them to the grid item's view holder, in the
 * same steps as the profile share. run() reads the scene from the adapter's share data and builds
 * a link that carries the scene id, with the level as scene_type. It asks PizzaManager for server
 * share text keyed by sceneType and the scene id. Without a server result, the text comes from the
 * scene's title and description per platform, and the image comes from the cover URL. The image is
 * passed on unchanged, and the plan number is appended to the link before showWebShare.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.R
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.CoroutineScope

class ShareSceneCoroutine internal constructor(private val scope: CoroutineScope, private val viewHolder: BottomSheetShareAdapter.GridItemViewHolder, private val platform: String, private val sceneType: String) {
    suspend fun run() {
        viewHolder.setLoading(true)
        viewHolder.launchPrefetch()
        // The scene is read from the adapter's share data rather than from a constructor argument,
        // so the adapter must already hold it when run() starts.
        val shareData = viewHolder.adapter.getShareData()

        // Joins the two scene fields, e.g. "Beach : Sunset walk"; this is the title for qqzone and
        // wechat_pyq and follows the app name for sina.
        val title = shareData.scene?.title + " : " + shareData.scene?.description
        val sceneId = shareData.scene?.id
        val level = shareData.scene?.level
        val url = "https://share.example/static/share/#/scene?scene_id=" + sceneId + "&scene_type=" + level
        val helpUrl = UrlUtils2.buildShareUrl(url, platform, shareData.getFromWhere(), shareData.isSelf(), shareData.sourceInfoPage)

        var titleShare: String? = null
        var descShare: String? = null
        var imageUrlShare: String? = null
        // planNo stays 0 unless a server share object supplies its own value.
        var planNo: Int? = 0
        // Server-provided share text takes precedence over the local defaults
        val shareObj = PizzaManager.getShareTextInfo(sceneType, BottomSheetShareAdapter.getSceneType(), sceneId)
        if (shareObj != null) {
            titleShare = shareObj.title
            descShare = shareObj.desc
            imageUrlShare = shareObj.imageUrl
            planNo = shareObj.planNo
        } else {
            // qq and wechat split the scene title and description into separate fields; a platform
            // not listed leaves both null while the cover is still used.
            when (platform) {
                "qqzone" -> {
                    titleShare = title
                    descShare = ""
                }
                "qq" -> {
                    titleShare = shareData.scene?.title
                    descShare = shareData.scene?.description
                }
                "wechat" -> {
                    titleShare = shareData.scene?.title
                    descShare = shareData.scene?.description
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
            imageUrlShare = shareData.scene?.coverUrl
            Logger2.debug(this.scope.javaClass, "lwp share scene cover: $imageUrlShare")
        }
        // The plan number is appended after the scene link has gone through buildShareUrl, so both
        // branches share the same base link.
        val urlShare = UrlUtils2.appendPlanNo(helpUrl, planNo)

        viewHolder.showWebShare(titleShare, descShare, imageUrlShare, urlShare, platform, shareData)
        viewHolder.setLoading(false)
    }
}
