/*
 * Drives a detail page that shows either a topic or a scene together with its feed list. The page
 * sets topic, scene or sticker, then calls initData, which picks the kind by whichever id is
 * positive. It then starts a detail refresh that replaces the held object and reports through a
 * LiveData, and asks getFeeds for the list. For scenes, sceneCaptureOrDownload either unpacks an
 * already downloaded zip and asks the view to check shooting permissions, or downloads the zip
 * first and reports through observerSceneDownload. copyVideoUrl builds a share link for the active
 * kind and puts it on the clipboard.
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
import com.iqiyi.pizza.data.FeedRepo
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.livedata.VoidLiveEvent
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.ext.getExternalScenesDir
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.ext.shareH5UrlJoint
import com.iqiyi.pizza.log.LogUtils
import com.iqiyi.pizza.utils.EncoderUtils
import com.iqiyi.pizza.utils.FileUtils
import com.iqiyi.pizza.utils.SceneUtils
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.warn
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Job

/**
 * main logic for topic detail page
 */
class TopicDetailViewController : BaseDetailViewController() {
    /**
     * initData and requestFeed test these in the order topic, then scene, then sticker, so when
     * more than one id is positive the topic wins.
     */
    var topic: Topic? = null
    var scene: Scene? = null
    var sticker: Sticker? = null
    var sourceInfo: SourceInfo? = null
    var coverUrl: String? = null

    /**
     * lastIndex from the base class is the paging cursor. A page that is neither a topic nor a
     * scene gets an empty response with null data and makes no request.
     */
    override suspend fun requestFeed(id: Long): PizzaResponse<PaginationResult<Feed>> {
        return when {
            isTopic() -> {
                FeedRepo.getTopicFeedList(id, lastIndex)
            }
            isScene() -> {
                PizzaRepo.getSceneFeedList(id, lastIndex)
            }
            else -> {
                PizzaResponse("", "", null)
            }
        }
    }

    /**
     * Carries no payload; on success, observers read the refreshed topic field.
     */
    val observerTopicDetail = MutableLiveData<Resource<Unit>>()

    private fun syncTopicDetail() = launchUI {
        // A topic with a null id posts an error with code "0" and stops. The !! relies on initData
        // calling this only after isTopic has returned true.
        topic!!.id ?: return@launchUI observerTopicDetail.setValue(
            Resource.error(null, "Empty topic id", "0")
        )
        when (val topicDetailResponse = PizzaRepo.getTopicDetailSync(topic!!.id!!)) {
            is PizzaSuccess -> {
                // A success with null data keeps the old topic but still reports success.
                topicDetailResponse.data?.let {
                    topic = it
                }
                observerTopicDetail.value = Resource.success(Unit)
            }
            is PizzaFailure -> {
                observerTopicDetail.value =
                    Resource.error(
                        null,
                        topicDetailResponse.failureMessage,
                        topicDetailResponse.failureCode
                    )
            }
            is PizzaError -> {
                // A null msg is posted as an empty string.
                observerTopicDetail.value =
                    Resource.error(
                        null,
                        topicDetailResponse.msg ?: "",
                        topicDetailResponse.code
                    )
            }
        }
    }

    val observerSceneDetail = MutableLiveData<Resource<Unit>>()

    private fun syncSceneDetail() = launchUI {
        scene!!.id ?: return@launchUI observerSceneDetail.setValue(
            Resource.error(null, "Empty scene id", "0")
        )
        when (val sceneDetailResponse = PizzaRepo.getSceneDetailById(scene!!.id!!)) {
            is PizzaSuccess -> {
                sceneDetailResponse.data?.let {
                    // The server object has no local state, so the download flag is rebuilt. The
                    // zip is stored as <scenes dir>/<scene id>/<MD5 of zipUrl>; for scene id 42
                    // that is .../42/<md5>. isDownload is true only when that folder exists,
                    // zipUrl is not empty and the file is not empty.
                    val sceneRootPath =
                        getExternalScenesDir(AppContext).absolutePath + File.separator + it.id
                    if (FileUtils.isDirectoryExist(sceneRootPath) && !TextUtils.isEmpty(it.zipUrl)) {
                        it.isDownload =
                            FileUtils.isFileNotEmpty(sceneRootPath + File.separator + EncoderUtils.encodeMD5(it.zipUrl!!))
                    } else {
                        it.isDownload = false
                    }
                    scene = it
                }
                observerSceneDetail.value = Resource.success(Unit)
            }
            is PizzaFailure -> {
                observerSceneDetail.value =
                    Resource.error(
                        null,
                        sceneDetailResponse.failureMessage,
                        sceneDetailResponse.failureCode
                    )
            }
            is PizzaError -> {
                observerSceneDetail.value =
                    Resource.error(
                        null,
                        sceneDetailResponse.msg ?: "",
                        sceneDetailResponse.code
                    )
            }
        }
    }

    /**
     * Call this after setting topic or scene; a sticker page does nothing here.
     */
    fun initData() {
        when {
            isTopic() -> {
                syncTopicDetail()
                getFeeds(topic!!.id)
            }
            isScene() -> {
                syncSceneDetail()
                getFeeds(scene!!.id)
            }
            isSticker() -> {
            }
        }
    }

    fun isTopic(): Boolean {
        // A null or non-positive id counts as absent, so an id of 0 gives false.
        return (topic?.id ?: 0L) > 0L
    }

    fun isScene(): Boolean {
        return (scene?.id ?: 0L) > 0L
    }

    fun isSticker(): Boolean {
        return (sticker?.id ?: 0L) > 0L
    }

    fun sceneCaptureOrDownload() {
        // The capture or download step runs inside the block handed to PizzaRepo.needLoginPage.
        PizzaRepo.needLoginPage(AppContext) {
            if (scene?.isDownload == true) {
                unzipScene()
            } else {
                downloadScene()
            }
        }
    }

    private fun unzipScene() {
        scene?.let {
            val sceneRootPath = getExternalScenesDir(AppContext).absolutePath + File.separator + it.id
            val sceneFileMD5 = EncoderUtils.encodeMD5(it.zipUrl ?: "")
            // When the unpacked files do not match the scene, the stored zip is unpacked over the
            // scene folder. An IOException is only logged, so the second check below decides
            // whether to download again.
            if (!SceneUtils.checkZipFileConsistency(it, sceneRootPath)) {
                try {
                    debug(javaClass, "download scene, unzip file path: $sceneRootPath")
                    EditZipUtils.upZipFile(File(sceneRootPath, sceneFileMD5), sceneRootPath)
                } catch (e: IOException) {
                    warn(javaClass, "unzip scene files failure: ", e)
                }
                // 如果校验文件还不一致，直接重新下载zip
                if (!SceneUtils.checkZipFileConsistency(it, sceneRootPath)) {
                    downloadScene()
                    return
                }
            }
            // Local paths are filled in before the view is told to check shooting permissions.
            SceneUtils.fillSceneLocalInfo(it)
            observerCheckShootPermissions.call()
        }

    }

    val observerCheckShootPermissions = VoidLiveEvent()

    val observerSceneDownload = MutableLiveData<Resource<Boolean>>()

    private fun downloadScene() {
        // A missing scene or empty URL only logs and returns without posting to
        // observerSceneDownload, so observers get no update.
        if (TextUtils.isEmpty(scene?.zipUrl)) {
            LogUtils.e(
                javaClass.simpleName, "scene",
                "scene doesn't exist or zip url is empty."
            )
            return
        }
        // Loading is posted before the download starts, so the view can show progress while it
        // runs.
        observerSceneDownload.value = Resource.loading(null)
        SceneUtils.downloadScene(scene!!, object : SceneUtils.SceneDownloadListener {
            override fun onSceneDownloading(fileName: String?, percentage: Int) {}

            override fun onSceneDownloadSuccess() {
                observerSceneDownload.value = Resource.success(null)
                // After the flag is set, the next sceneCaptureOrDownload goes to unzipScene. This
                // callback does not unzip or start shooting by itself.
                scene!!.isDownload = true
            }

            override fun onSceneDownloadFailure() {
                // The error carries an empty message and code, so the toast is the only text the
                // user sees.
                observerSceneDownload.value = Resource.error(null, "", "")
                observableToast.value = AppContext.resources.getString(R.string.scene_file_download_fail_toast)
            }
        })
    }

    fun copyVideoUrl(shareData: ShareData?) {
        val clipboard = AppContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val urlPrefix = "https://share.example/static/share/#"
        // Topic pages link by topic_id; all other pages link by scene_id plus the scene level as
        // scene_type. The ids come from shareData rather than from this controller's fields.
        val url = if (isTopic()) {
            "$urlPrefix/topic?topic_id=${shareData?.topic?.id}"
        } else {
            "$urlPrefix/scene?scene_id=${shareData?.scene?.id}&scene_type=${scene?.level}"
        }
        val resultUrl = url.shareH5UrlJoint(
            AppContext.getString(R.string.share_copy_link),
            shareData?.fromWhere,
            shareData?.isSelf,
            shareData?.sourceInfoPage
        )
        val clip = ClipData.newPlainText("pizza video", resultUrl)
        // This replaces whatever was on the clipboard before the toast confirms the copy.
        clipboard.primaryClip = clip
        observableToast.value = AppContext.resources.getString(R.string.share_link_copy)
    }
}
