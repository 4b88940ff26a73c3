/*
 * Runs a queue of video publish tasks one at a time. Each queued PublishPageInfo is taken in
 * insertion order and rendered through the shared publish editor when it has no exported file yet.
 * It is then handed to QYUploadManager and finally published as a feed. publishList,
 * currentPublish and each task's status field are the shared state: startNextPublish starts work
 * only while currentPublish is null, and the success and failure handlers clear it and call
 * startNextPublish again. Progress and results go out through LiveData keyed by task id, and
 * EventBus events carrying a task id cancel or requeue a task.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.FeedTaggedItem
import com.iqiyi.pizza.app.event.SourceInfoItem
import com.iqiyi.pizza.app.event.TaggedCounter
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.HomeIconState
import com.iqiyi.pizza.data.model.PublishPageInfo
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.data.remote.utils.awaitOrError
import com.iqiyi.pizza.data.KeplerRepo
import com.iqiyi.pizza.repository.FollowRepo
import com.iqiyi.pizza.link.LinkParams
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.trigger.ActionTrigger
import com.iqiyi.pizza.util.asyncWithContext
import com.iqiyi.pizza.ext.getExternalCacheEditDir
import com.iqiyi.pizza.util.getPublishedDir
import com.iqiyi.pizza.util.launchIO
import com.iqiyi.pizza.util.launchTask
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.getParentDir
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType
import com.iqiyi.pizza.videoedit.wrapper.EditorPlayerWrapper
import com.velreren.qyuploader.QYUploadManager
import com.velreren.qyuploader.data.model.EnvInfo
import com.velreren.qyuploader.data.model.ModuleSpecInfo
import com.velreren.qyuploader.data.model.PendingFeed
import com.iqiyi.pizza.data.constants.PlatformInfo
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.login.passport.PassportUtils
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

/** The uploader reads the device, channel and signed-in user from its environment. */
internal fun initUploader(appContext: Context) {
    // A missing auth cookie or user id is passed as an empty string. startExport calls this before
    // every upload, so the login state is read again each time.
    QYUploadManager.init(EnvInfo(appContext, DeviceInfoHelper.getQiyiId(), PizzaRepo.getPageTag(),
            ChannelProperties.getChannelKey(), PassportUtils.getAuthcookie() ?: "", "", Build.MODEL))
    QYUploadManager.initModuleInfo("PIZZA", ModuleSpecInfo(BuildConfig.VERSION_NAME, PlatformInfo.QYPID, "281",
            PassportUtils.getUserId() ?: "", null))
}

class PublishViewModel2 : ViewController(), EventSubscriber {

    companion object

    var currentId: String? = null
    /**
     * The task being rendered or uploaded. There is at most one, because startNextPublish returns
     * at once while this is set.
     */
    internal var currentPublish: PublishPageInfo? = null

    /**
     * Built on the IO thread in startExport and cleared in onUploadSuccess. cancelPublishById
     * aborts the running upload through it.
     */
    var uploadManager: QYUploadManager? = null
    val userProfiles = MutableLiveData<Resource<List<UserProfile>>>()
    val dialogState = MutableLiveData<Pair<Boolean, String>>()
    val followResult = MutableLiveData<Resource<Pair<Int, UserProfile>>>()
    var lastPublishTime: Long = 0
    private var publishedFeedId: String? = null
    private var coverTime = 0L
    private var outputName: String? = null
    val progressState = MutableLiveData<Pair<String, Int>>()
    val uploadProgress = MutableLiveData<Pair<String, Int>>()
    val uploadFailedId = MutableLiveData<String?>()
    /**
     * Receives the id of a task when handleUploadStart moves it to status 3.
     */
    private val publishedId = MutableLiveData<String?>()
    /**
     * Pairs the task id with the publish response, so observers can match the result to a row.
     */
    val feedResult = MutableLiveData<Pair<String, Resource<PizzaResponse<Feed>>>>()
    private val homeIconState = MutableLiveData<HomeIconState>()
    val actionEvent = ActionTrigger()
    val showRecommendTab = MutableLiveData<Boolean>()
    val showPublishing = MutableLiveData<Boolean>()
    val linkParams = MutableLiveData<LinkParams?>()
    val exportStatus = MutableLiveData<Int>()
    val userActionEvent = ActionTrigger()

    private var currentStep = 1
    /**
     * A dedicated single thread named video-export. The export-check job in runSafeWithCallbacks
     * is confined to it, off the main thread.
     */
    private val exportScope = newSingleThreadContext("video-export")

    internal val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

    private fun createExportListener(): EditorCallback = EditorPlayerListener(this)

    private val exportCallback = UploadCallbackImpl(this)
    /**
     * Copy-on-write so iteration in findPendingPublish and in observers, which receive this same
     * instance through publishListState, sees a stable snapshot while tasks are added or removed.
     */
    internal var publishList = CopyOnWriteArrayList<PublishPageInfo>()
    var publishListState = MutableLiveData<List<PublishPageInfo>>()
        private set
    /**
     * Chooses how onExportProgress reads editor events. With PROGRESS_NONE every event is ignored.
     */
    internal var progressMode = ProgressType.PROGRESS_NONE


    internal fun notifyPublishList() {
        // postValue lets this run from any thread. Observers get the live list itself, not a copy.
        publishListState.postValue(publishList)
        // Keeps the shared publishing count equal to the queue length, finished and failed tasks
        // included until they are removed.
        PizzaRepo.publishingDrafts.set(publishList.size)
    }

    internal fun handleUploadFailure() {
        LogFacade.publishDebug("pizza", "onUploadFail")
        // Posts the id before currentPublish is cleared; otherwise observers would get null.
        uploadFailedId.postValue(currentPublish?.id)
        currentPublish?.status = 4
        currentPublish = null
        // The failed task is not requeued, so the queue moves on. A retry goes through
        // cancelPublish, which sets it back to status 1.
        startNextPublish()
    }

    private fun handleUploadStart() {
        publishedId.postValue(currentPublish?.id)
        currentPublish?.status = 3
    }

    private fun startNextPublish() {
        // Only one task runs at a time. Others wait with status 1 until the running one finishes,
        // fails or is cancelled.
        if (currentPublish != null) return
        // Claims the first pending task; with none pending, nothing changes.
        currentPublish = findPendingPublish() ?: return
        currentPublish?.let { publishInfo ->
            val draft = publishInfo.publishModel.localVideoUrl
            // An existing, non-empty exported file skips rendering and goes straight to upload.
            // This path returns before handleUploadStart, so the status is not changed here.
            if (!draft.isEmpty()) {
                val draftFile = File(draft)
                if (draftFile.exists() && draftFile.length() > 0) {
                    startExport(
                            AppContext,
                            draft,
                            publishInfo.publishModel?.feed,
                            publishInfo.publishModel?.localCoverTime ?: 0,
                            publishInfo.publishModel?.audioFileId,
                            publishInfo.publishModel?.syncEnabled ?: 0
                    )
                    return
                }
            }
            //初始化剪辑
            EditorPlayerWrapper.publishEditor.let { editor ->
                if (editor.isStarted()) {
                    // A started editor is finished first. isEditorValid is read afterwards, so it
                    // reflects the state after finish2.
                    editor?.finish2()
                }
                val isEditorValid = editor.isStarted()
                // Missing or non-positive sizes fall back to 720 by 1280. For example, videoWidth
                // null gives 720, and videoWidth 1080 is kept as 1080.
                val width = if ((publishInfo.publishModel.videoWidth ?: 0) <= 0) {
                    720
                } else publishInfo.publishModel.videoWidth!!
                val height = if ((publishInfo.publishModel.videoHeight ?: 0) <= 0) {
                    1280
                } else publishInfo.publishModel.videoHeight!!
                // A missing or non-positive bitrate falls back to the fixed value below.
                val bitrate = if ((publishInfo.publishModel.bitrate ?: 0) <= 0) {
                    8388608
                } else publishInfo.publishModel.bitrate!!
                // A stopped editor is initialized from the draft path. A running one is only
                // prepared and given new output parameters.
                if (!isEditorValid) {
                    editor.initialize(AppContext, publishInfo.publishModel.draftPath, DeviceInfoHelper.getQiyiId(), width, height, bitrate)
                } else {
                    editor.prepare()
                    editor.setFilterParams(width, height, bitrate)
                }
                // The listener must be set before saveDraft, or the editor's events for this task
                // would not reach this view model.
                editor.setEditListener(createExportListener())
                editor.saveDraft(publishInfo.publishModel.draftPath)
            }
            handleUploadStart()
        }
    }

    /**
     * 用户对上传中的任务执行取消或重试
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePublishUserAction(event: TaggedCounter) {
        // The tag must be a String, or the cast throws.
        val id = event.tag as String
        val type = event.count
        Logger2.info(javaClass, "handlePublishUserAction, id: $id, event: $type")
        // Count 1 removes the task, count 2 requeues it as pending, and any other count is
        // ignored.
        when (event.count) {
            1 -> {
                cancelPublishById(id)
            }
            2 -> {
                cancelPublish(id)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShowFeedRecommendTab(event: SourceInfoItem) {
        // Setting value directly requires the main thread, which ThreadMode.MAIN provides.
        this@PublishViewModel2.showRecommendTab.value = true
    }

    fun isExportAllowed(): Boolean {
        // Both conditions must hold: contacts uploaded, and UploadCountSupplier() equal to 0 or 2.
        return PizzaRepo.isContactsUploaded() && listOf(0, 2).contains(UploadCountSupplier())
    }

    fun startExportFlow(): Job = launchTask {
        if (!PizzaRepo.hasValidLogin()) {
            return@launchTask
        }
        val result = KeplerRepo.getOfflineNotifications()
        when (result) { is PizzaSuccess -> {
            // The count is the total size of all returned lists. For example, lists of sizes 2 and
            // 3 give 5, and null data gives 0.
            PizzaRepo.publishingDrafts.set(result.successData?.values?.sumBy { it.size } ?: 0)
            showPublishing.value = true
        } is PizzaFailure -> {
            // A failure only logs, so showPublishing is left unchanged.
            Logger2.error(javaClass, "fetchUnreadCount, ${result.msg}")
        } else -> {
            showPublishing.value = true
        } }
    }

    fun startUploadFlow(): Job = launchWithContext {
        if (!PizzaRepo.hasValidLogin()) {
            return@launchWithContext
        }
        PizzaRepo.runContactCheck()
    }

    fun bindUploadCallback() {
        // Loading is posted before the request, since the callback has no start hook.
        this@PublishViewModel2.userProfiles.value = Resource.loading(null)
        FeedRepository.fetchUserProfiles(object : PizzaBaseCallback<List<UserProfile>>() {
            override fun onSuccess(data: List<UserProfile>?) {
                this@PublishViewModel2.userProfiles.value = Resource.success(data)
            }

            override fun onFailure(message: String?) {
                this@PublishViewModel2.userProfiles.value = Resource.error(null, message ?: "")
            }

            override fun onError(code: String) {
                this@PublishViewModel2.userProfiles.value = Resource.error(null, "", code)
            }
        })
    }

    private fun findPendingPublish(): PublishPageInfo? {
        // An empty queue returns null, and startNextPublish then does nothing.
        if (publishList.size <= 0) {
            return null
        }
        // The first match in insertion order wins, so tasks run first-in, first-out.
        return publishList.firstOrNull {
            it.status == 1
        }
    }

    fun publishLink(linkKey: String, isShareUrl: Boolean, resolveNextLink: Boolean): Job = launchTask {
        val result = withContext(Dispatchers.IO) {
            PizzaRepo.fetchLinkParams(linkKey)
        }
        when (result) { is PizzaSuccess -> {
            val linkInfo = result.data
            // Following the returned url starts a new job with resolveNextLink false, so at most
            // one extra hop happens. This job then ends without posting linkParams.
            if (resolveNextLink && !linkInfo?.url.isNullOrEmpty()) {
                publishLink(linkInfo?.url!!, false, false)
                return@launchTask
            }
            linkParams.value = linkInfo
        } is PizzaFailure -> {
            // The toast appears only in debug builds; every build logs the error.
            if (BuildConfig.DEBUG) {
                withContext(Dispatchers.Main) {
                    showToastWithGravity(AppContext, result.msg.toString())
                }
            }
            Logger2.error(javaClass, "error when get link params, ${result.msg}")
        } else -> {
            if (BuildConfig.DEBUG) {
                withContext(Dispatchers.Main) {
                    showToastWithGravity(AppContext, result.msg.toString())
                }
            }
            Logger2.error(javaClass, "error when get link params, ${result.msg}")
        } }
    }

    fun followUser(position: Int, user: UserProfile): Job = launchTask {
        // Every state carries the same position and user, so observers can update the row that
        // started the follow.
        followResult.value = Resource.loading(Pair(position, user))
        val res = FollowRepo.follow(user.uid)
        when (res) { is PizzaSuccess -> {
            followResult.value = Resource.success(Pair(position, user))
        } is PizzaFailure -> {
            followResult.value = Resource.error(Pair(position, user), res.failureMessage, res.failureCode)
        } else -> {
            followResult.value = Resource.error(Pair(position, user), res.msg ?: "")
        } }
    }

    private fun startExport(appContext: Context, videoPath: String, feed: Feed?, coverTime: Long, audioId: String?, syncEnabled: Int): Job =
            launchWithContext {
                exportStatus.postValue(ExportState.STATE_IA)
                // A path with no parent directory, such as a bare file name, fails the task at
                // once.
                val targetDir = File(videoPath).parentFile
                if (targetDir == null) {
                    updateUploadProgress(progress = 0)
                    exportStatus.postValue(ExportState.STATE_FAIL)
                    handleUploadFailure()
                    return@launchWithContext
                } else if (!targetDir.exists()) {
                    // A missing directory is created. If creation fails, the task fails the same
                    // way as above.
                    val makeRes = targetDir.mkdirs()
                    if (!makeRes) {
                        Logger2.debug(javaClass, "startExport, target dir create failed, cannot upload")
                        updateUploadProgress(progress = 0)
                        exportStatus.postValue(ExportState.STATE_FAIL)
                        handleUploadFailure()
                        return@launchWithContext
                    }
                }
                // The check is skipped unless PUBLISH_CHECK_EXPORT is set. Its errors are logged
                // and never stop the upload.
                runExportCheck(appContext, videoPath)
                updateUploadProgress(0)
                val outputPath = videoPath

                // In DEBUG_VIDEO mode the task's exported path is cleared and no upload is started
                // below.
                if (!PrefSettings.DEBUG_VIDEO) {
                    Logger2.debug(javaClass, "startExport, with outputPath: $outputPath")
                    exportStatus.postValue(ExportState.STATE_EXPORT)
                } else {
                    currentPublish?.let {
                        it.publishModel.localVideoUrl = ""
                    }
                }

                val outputResult = File(outputPath)
                // A task without a feed uploads an empty PendingFeed.
                val feedInfo = feed?.toPendingFeed() ?: PendingFeed()
                if (!PrefSettings.DEBUG_VIDEO) {
                    // The existence check and the failure path run on the main dispatcher.
                    // exportStatus is set directly there, which needs the main thread.
                    launchWithContext(context = mainDispatcher()) {
                        Logger2.debug(javaClass, "startExport, currentStep: $currentStep, outputResult: $outputResult")
                        if (outputResult.exists()) {
                            Logger2.debug(javaClass, "startExport, exists, outputResult size: ${outputResult.length()}")
                            initUploader(appContext)
                            // The uploader's build and start block until their requests answer: they run on IO.
                            launchIO {
                            uploadManager = QYUploadManager.Builder(appContext).setAppId("PIZZA")
                                    .setPendingUploadFeed(feedInfo)
                                    .setPendingUploadVideoPath(outputResult.absolutePath)
                                    .setPendingUploadCoverPath(File(appContext.getExternalCacheEditDir(), "cover-${coverTime}.jpg").absolutePath)
                                    .setCoverTimeMillis(coverTime)
                                    .setAudioFileId(audioId)
                                    .setSyncBaselineEnabled(syncEnabled == 1)
                                    .setQyUploadCallback(exportCallback).build()
                            uploadManager?.startUploadFeed()
                            }
                            Logger2.debug(javaClass, "uploadPreFeed: $feedInfo")
                        } else {
                            // No file at the output path fails the task and frees the slot for the
                            // next one.
                            exportStatus.value = ExportState.STATE_FAIL
                            Logger2.info(javaClass, "startExport, not exists, outputResult size: ${outputResult.length()}")
                            handleUploadFailure()
                        }
                    }
                }
            }

    private fun runExportCheck(context: Context, videoPath: String) {

        if (!PrefSettings.PUBLISH_CHECK_EXPORT) return
        val failureToast = ExportFailureToast(context)
        context.getString(R.string.permission_rationale_write_external_storage)

        kotlin.runCatching {
            runSafeWithCallbacks(videoPath, failureToast, ScanFileBroadcaster)
        }.onFailure { error ->
            Logger2.warn(javaClass, "runSafe", error)
        }
    }

    private fun runSafeWithCallbacks(dstPath: String, errorCallback: (String) -> Unit, successCallback: (File) -> Unit) {
        // The export job runs on the video-export thread. Its result is then handled on the main
        // dispatcher, and successCallback is called only for a non-null file.
        asyncWithContext(context = exportScope) { exportJobCoroutine(dstPath, errorCallback) }
            .let {
                val targetFile = it
                launchWithContext(context = mainDispatcher) {
                    targetFile.exportVideoCoroutine { file -> file?.let(successCallback) }
                }
            }
    }

    internal fun lessThanTargetSize(file: File, targetSize: Long): Boolean {
        Logger2.debug(file.javaClass, "lessThanTargetSize, new way, totalSpace: ${file.totalSpace}, usableSpace: ${file.usableSpace}, freeSpace: ${file.freeSpace}")
        // Uses freeSpace, which counts all unallocated bytes on the partition, not only those
        // usable by this app.
        return file.freeSpace < targetSize
    }

    /**
     * Step 0 maps to the compose text and step 1 to the video upload text; any other step maps to
     * the publish text.
     */
    internal fun getFailTypeText(failedStep: Int) = AppContext.getString(when (failedStep) {
        0 -> R.string.publish_fail_type_compose
        1 -> R.string.publish_fail_type_upload_video
        else -> R.string.publish_fail_type_publish
    })

    fun addPublish(publishPageInfo: PublishPageInfo) {
        // Every added task enters as pending, whatever status it had before.
        publishPageInfo.apply {
            status = 1
        }

        // An entry with the same id is removed first, so re-adding a task moves it to the end of
        // the queue instead of duplicating it.
        publishList.find {
            it.id == publishPageInfo.id
        }?.let {
            publishList.remove(it)
        }

        publishList.add(publishPageInfo)
        notifyPublishList()
        // The pending state is also written to the draft store, so the draft list reflects the
        // queue.
        VideoEditDraftManager.getInstance().updatePublishState(AppContext, publishPageInfo.id, 1)
        startNextPublish()
    }

    internal fun onExportProgress(state: ProcessState, progress: Int) {
        when (progressMode) {
            ProgressType.PROGRESS_DRAFT -> {
                if (state == ProcessState.STATE_END) {
                    // The rendered file is transform.mp4 in the draft's parent directory, or in
                    // the external edit cache when that directory is null or empty.
                    val spaceFile = currentPublish?.let {
                        getParentDir(it.publishModel.draftPath)
                    }.let {
                        if (it.isNullOrEmpty()) {
                            AppContext.getExternalCacheEditDir().absolutePath
                        } else it
                    }.let {
                        dir -> File(dir, "transform.mp4")
                    }

                    val path = spaceFile.absolutePath

                    // The path is stored on the task before encoding, so the ENCODE end step can
                    // read it back.
                    currentPublish?.publishModel ?.let {
                        it.localVideoUrl = path
                    }
                    val editor = EditorPlayerWrapper.publishEditor
                    editor.encodeBegin(path)
                }
            }
            ProgressType.PROGRESS_ENCODE -> {
                if (state == ProcessState.STATE_PROCESS) {
                    // Encoding fills the first 70 percent of the progress bar. For example, an
                    // encoder progress of 50 shows as 35.
                    updateUploadProgress((progress * 0.7).toInt())
                }
                if (state == ProcessState.STATE_END) {
                    // An end event with positive progress counts as a finished render; zero or
                    // less clears the path and fails the task.
                    if (progress > 0) {
                        updateUploadProgress(70)
                        currentPublish?.publishModel?.let {
                            it.localVideoUrl?.let { url ->
                                startExport(AppContext, url, it.feed, it.localCoverTime, it.audioFileId, it.syncEnabled)
                                // The exported path is saved to the draft store, so a later
                                // startNextPublish for this task can skip rendering.
                                VideoEditDraftManager.getInstance().updateExportFilePath(AppContext, currentPublish?.id, url)
                            }
                        }
                    } else {
                        currentPublish?.publishModel?.localVideoUrl = ""
                        handleUploadFailure()
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun onUploadSuccess(feed: Feed?) {
        // The uploader is dropped so a cancel after this point has nothing to abort.
        uploadManager = null
        currentPublish?.status = 5

        val videoPath = currentPublish?.publishModel?.localVideoUrl
        val coverPath = currentPublish?.publishModel?.localCoverUrl
        // feed?.id.toString() gives the string null for a missing feed or id, so copyPublishFiles
        // gets a non-empty name either way.
        copyPublishFiles(videoPath, coverPath, feed?.id.toString())

        if (!PrefSettings.DEBUG_VIDEO) {
            // In DEBUG_VIDEO mode the draft is kept.
            VideoEditDraftManager.getInstance().deleteDraftIfExists(AppContext, currentPublish?.id)
        }

        EventBusHelper.post(FeedTaggedItem(this@PublishViewModel2, currentPublish?.publishModel?.feed))

        // The finished task stays in the queue with status 5 until the delayed cleanup runs.
        scheduleCleanup(currentPublish?.id)

        // The slot is freed only after the id has been used above; clearing it earlier would pass
        // null to those calls.
        currentPublish = null
        startNextPublish()
    }

    /**
     * 发布完成的数据删除
     * @param id 发布任务ID
     */
    private fun scheduleCleanup(id: String?) {
        id?.let {
            // Each call creates its own Timer thread. After 6000 ms RemoveTimerTask runs on that
            // thread, then cancel stops the thread so it does not linger.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    RemoveTimerTask(this@PublishViewModel2, id).run()
                    timer.cancel()
                }
            }, 6000L)
        }
    }


    /**
     * Removes the task whatever its status. When it is the running task, currentPublish is cleared
     * and the editor and uploader are reset. Status 1 or 3 shows the abort hint, and every other
     * status shows the cancel hint.
     */
    fun cancelPublishById(id: String) {
        val findResult = publishList.find {
            it.id == id
        }

        findResult?.let {
            // Removal comes first, so the startNextPublish call below cannot pick this task again.
            publishList.remove(it)
            notifyPublishList()
            if (it.id == currentPublish?.id) {
                currentPublish = null
                val publisher = EditorPlayerWrapper.publishEditor
                publisher.reset()
                // Resetting the editor and aborting the upload stop both stages, whichever one the
                // task was in.
                uploadManager?.abortUploadFeed()
            }
            val context = AppContext
            val msg = context.resources.getString(when (it.status) {
                1 -> R.string.publish_list_abort_item_hint
                3 -> R.string.publish_list_abort_item_hint
                else -> R.string.publish_list_cancel_item_hint
            })
            showToastWithGravity(context, msg)
            // The draft returns to not-queued and loses its exported path, so a later publish
            // renders it again.
            VideoEditDraftManager.getInstance().updatePublishState(AppContext, it.id, 0)
            VideoEditDraftManager.getInstance().updateExportFilePath(AppContext, it.id, "")
            EventBusHelper.post(FeedTaggedItem(this@PublishViewModel2, null))

            startNextPublish()
        }
    }

    fun cancelPublish(id: String) {
        // findLast takes the newest entry with the id. addPublish normally keeps ids unique.
        val findResult = publishList.findLast {
            it.id == id
        }

        findResult?.apply {
            // Sets the task back to pending for a retry. If another task is running, it waits its
            // turn.
            status = 1
            notifyPublishList()
            VideoEditDraftManager.getInstance().updatePublishState(AppContext, this.id, 1)
            startNextPublish()
        }

    }


    /**
     * 发布成功后将导出的封面和视频移动到发布目录下
     */
    private fun copyPublishFiles(videoPath: String?, coverPath: String?, feedId: String?) {
        // The published directory is created even when the feed id is empty and nothing is moved.
        MediaFileUtils.createDirectory(getPublishedDir(AppContext).absolutePath)
        if (feedId.isNullOrEmpty()) return
        if (MediaFileUtils.isFileExists(videoPath)) {
            // Files are moved, not copied. For example, feed id 123 gives 123.mp4 and sc-123.jpg
            // in the published directory.
            MediaFileUtils.moveFile(videoPath, getPublishedDir(AppContext).absolutePath + File.separator + feedId + ".mp4")
        }

        if (MediaFileUtils.isFileExists(coverPath)) {
            MediaFileUtils.moveFile(coverPath, getPublishedDir(AppContext).absolutePath + File.separator + "sc-" + feedId + ".jpg")
        }
    }


    fun setDebugVideoFlag(debugVideoFlag: Boolean) {
        // Writes the same flag that isExportAllowed reads.
        PizzaRepo.setContactsUploaded(debugVideoFlag)
    }

    fun isLoggedIn(): Boolean {
        return PizzaRepo.hasValidLogin()
    }

    /**
     * negativeAction runs on a failed request and on any video state other than normal.
     */
    fun confirmStorageAccess(id: Long, negativeAction: () -> Unit) {
        PizzaRepo.getFeedVideoState(id) { success, state ->
            if (!success || state != Feed.VideoState.NORMAL) {
                negativeAction.invoke()
            }
        }
    }

    fun startPendingUpload(pendingFeed: PendingFeed, localCoverTime: Long): Job = launchTask {
        val context = AppContext
        val resultFeedJob = async(context = Dispatchers.IO) {
            // The publish request runs on IO and is awaited here, so the LiveData writes below
            // happen back in the calling context.
            PizzaRepo.requester.publishFeed(pendingFeed).awaitOrError()
        }
        val resultFeed = resultFeedJob.await()
        // The main screen and the following tab's publish rows show the result under the task's id.
        @Suppress("UNCHECKED_CAST")
        val response = resultFeed as PizzaResponse<Feed>
        // An empty id is used when no task is running.
        feedResult.value = Pair(currentPublish?.id ?: "",
                if (resultFeed is PizzaSuccess) Resource.success(response) else Resource.error(response, resultFeed.msg ?: ""))
        if (resultFeed is PizzaSuccess) {

            exportStatus.value = ExportState.STATE_SUCCESS
            val feed = resultFeed.data
            // The feed id is kept as text and is null when the response carries no feed.
            publishedFeedId = feed?.id?.toString()
            onUploadSuccess(feed)
        } else {
            Logger2.debug(javaClass, "onError, code: ${resultFeed.code}, message: ${resultFeed.msg}")
            exportStatus.value = ExportState.STATE_FAIL
            // Progress is reset before the failure handler clears currentPublish, so the reset is
            // posted under the failed task's id.
            updateUploadProgress(0)
            handleUploadFailure()
        }
    }

    internal fun updateUploadProgress(progress: Int) {
        // With no running task the progress is posted under an empty id.
        progressState.postValue(Pair(currentPublish?.id ?: "", progress))

        currentPublish?.let {
            // Storing progress on the task lets rows rebuilt from publishList show it without a
            // new event.
            it.progress = progress
        }

    }

}
