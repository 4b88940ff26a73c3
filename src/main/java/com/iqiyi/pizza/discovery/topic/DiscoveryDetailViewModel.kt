/*
 * Drives a topic or scene detail screen: it fetches the header detail and pages of feeds for
 * whichever of topic or scene has a positive id. Feed paging runs through the inherited
 * fetchFeedPage hook, which reads the base class's cursor. Before scene content is paged,
 * prepareScene loads the scene's local config, unzipping or downloading the archive first if
 * needed. Results reach the UI through the LiveData fields and the pager trigger.
 */
package com.iqiyi.pizza.discovery.topic

import android.arch.lifecycle.MutableLiveData
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.iqiyi.share.sdk.videoedit.utils.EditZipUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseDetailViewController
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.log.HydraLogger
import com.iqiyi.pizza.repository.PizzaApiClient
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.trigger.ActionTrigger
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.Md5Util
import com.iqiyi.pizza.util2.SceneLoader
import java.io.File
import java.io.IOException

class DiscoveryDetailViewModel : BaseDetailViewController() {
    var topic: Topic? = null
    var scene: Scene? = null
    var sticker: Sticker? = null
        private set
    /* 源头信息（源页面信息、源动子信息） */
    var sourceInfo: SourceInfo? = null

    val dataState = MutableLiveData<Resource<Unit>>()
    val resultState = MutableLiveData<Resource<Unit>>()
    val pager = ActionTrigger()
    val loadingState = MutableLiveData<Resource<Boolean>>()

    var source: String? = null

    var coverUrl: String? = null

    /**
     * Topic takes precedence over scene when both have valid ids; a sticker alone starts no
     * loading, and with none of the three nothing happens.
     */
    fun refresh(){
        when {
            hasTopic() -> {
                launchTopicCoroutine()
                loadFeeds(topic!!.id)
            }
            hasScene() -> {
                launchSceneCoroutine()
                loadFeeds(scene!!.id)
            }
            hasSticker() -> {
            }
        }
    }

    /**
     * A null object, a null id or an id of zero or below all count as absent, so these checks
     * guard the non-null assertions used elsewhere.
     */
    fun hasTopic(): Boolean = topic?.id?.let { it > 0 } ?: false

    fun hasScene(): Boolean = scene?.id?.let { it > 0 } ?: false

    fun hasSticker(): Boolean = sticker?.id?.let { it > 0 } ?: false

    private fun launchTopicCoroutine() = launchOnMain action@{
        getTopicDetail()
    }

    fun subscribe() {
        PizzaManager.loadDraftsList(AppContext.sharedInstance) {

        }
    }

    private fun launchSceneCoroutine() = launchOnMain action@{
        getSceneDetail()
    }

    // Uses the local scene files, unzipping the downloaded archive if needed; falls back to a download.
    internal fun prepareScene() {
        scene?.also { scene ->
            val fullPath = AppDirectories.getScenesDir(AppContext.sharedInstance).absolutePath + File.separator + scene.id
            // The archive is stored under the MD5 hex of its zip URL, so a missing URL hashes the
            // empty string.
            val fileName = Md5Util.md5Hex(scene.zipUrl ?: "")
            if (!SceneLoader.loadConfig(scene, fullPath)) {
                try {
                    Logger2.debug(javaClass, "download scene, unzip file path: $fullPath")
                    EditZipUtils.upZipFile(File(fullPath, fileName), fullPath)
                } catch (exception: IOException) {
                    Logger2.warn(DiscoveryDetailViewModel::class.java, "unzip scene files failure: ", exception)
                }
                // If the config still fails after unzipping, a download replaces local setup;
                // returning here skips binding paths and triggering the pager until the download
                // callback runs.
                if (!SceneLoader.loadConfig(scene, fullPath)) {
                    downloadScene()
                    return
                }
            }
            // Local paths are bound only after a config has loaded, and the pager is triggered
            // only then.
            SceneLoader.bindLocalPaths(scene)
            pager.trigger()
        }
    }

    internal fun downloadScene() {
        // Covers both a null scene and a null or empty zip URL, which makes the later scene!!
        // non-null.
        if (TextUtils.isEmpty(scene?.zipUrl)) {
            HydraLogger.errorWithTag(DiscoveryDetailViewModel::class.java.simpleName, "scene", "scene doesn't exist or zip url is empty.")
            return
        }
        // The loading state is set before the download starts.
        loadingState.value = Resource.loading(null)
        SceneLoader.downloadScene(scene!!, SceneDownloadCallback(this))
    }

    /**
     * The page request uses the base class's cursor. Topic again wins over scene; with neither, an
     * empty response with null data is returned instead of a request.
     */
    override suspend fun fetchFeedPage(id: Long): PizzaResponse<PaginationResult<Feed>> {
        return when {
            hasTopic() -> PizzaApiClient.getTopicFeedList(id, cursor)
            hasScene() -> PizzaManager.getSceneFeeds(id, cursor)
            else -> PizzaResponse("", "", null)
        }
    }

    fun copyShareLink(shareData: ShareData?) {
        val clipboard = AppContext.sharedInstance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The scene link takes its id from shareData but its scene_type from this view model's own
        // scene.
        val shareUrl = if (hasTopic()) {
            "https://share.example/static/share/#/topic?topic_id=" + "${shareData?.topic?.id}"
        } else {
            "https://share.example/static/share/#/scene?scene_id=" + "${shareData?.scene?.id}&scene_type=${scene?.level}"
        }
        val clip = ClipData.newPlainText("pizza video", UrlUtils2.buildShareUrl(shareUrl, AppContext.sharedInstance.getString(R.string.share_copy_link), shareData?.fromWhere, shareData?.isSelf, shareData?.sourceInfoPage))
        clipboard.primaryClip = clip
        // The confirmation text is posted through loadMoreError, so it reaches whatever observes
        // that field.
        loadMoreError.value = AppContext.sharedInstance.resources.getString(R.string.share_link_copy)
    }
}
