/*
 * Drives the bottom music panel on a music detail screen. It loads the audio's details and a page
 * of its popular feeds, downloads the audio file, previews it through one MediaPlayer, toggles the
 * favorite flag and reports every result to the UI through MutableLiveData fields. The playState
 * field is shared by the player callbacks, the UI-side methods and a polling coroutine, so each
 * transition is guarded by a when on the current state. A finished download sets localPath and
 * prepares the player with that file. If the user already tapped play (LOADING), preparation then
 * starts playback.
 */
package com.iqiyi.pizza.discovery.music

import android.arch.lifecycle.MutableLiveData
import android.content.ContentResolver
import android.database.Cursor
import android.media.MediaPlayer
import android.provider.MediaStore

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseDetailViewController
import com.iqiyi.pizza.app.event.AudioUpdatedEvent
import com.iqiyi.pizza.app.manager.FileDownloadManager
import com.iqiyi.pizza.arch.event.PizzaEventBus
import com.iqiyi.pizza.data.ControlRepo
import com.iqiyi.pizza.data.FeedRepo
import com.iqiyi.pizza.data.MusicRepo
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.getExternalMusicDir
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.utils.FileUtils
import com.iqiyi.pizza.utils.warn

import java.io.File

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * 音乐底部 ViewController
 *
 */
class MusicRefViewController : BaseDetailViewController(),
    FileDownloadManager.DownloadSingleFileListener {

    /* 当前播放的音频信息 */
    var audio: Audio? = null
    /* 音乐的本地存储地址 */
    var localPath: String? = null
    /* 音乐在照相机配音时，是否必须要换一个照相机 */
    var needNewCamera = false
    /* 音乐是否正在下载 */
    var isDownloading = false
    /* 音乐下载的百分比 */
    var downloadPercentage = 0

    /**
     * One player serves the whole controller, and stopMusic releases it, so no playback method may
     * be used after stopMusic.
     */
    private val mediaPlayer = MediaPlayer()
    /**
     * The polling loop in waitUntilPlaying reads this from its own coroutine while listeners and
     * UI-side methods write it, so volatile keeps each write visible to that loop.
     */
    @Volatile
    internal var playState = PLAY_STATE_INIT

    /**
     * 音乐详情数据
     */
    val observerAudioDetail = MutableLiveData<Resource<Unit>>()

    /**
     * 音乐播放状态
     */
    val observerPlayState = MutableLiveData<Int>()

    /**
     * 音乐收藏状态
     */
    val observerFavoriteState = MutableLiveData<Boolean>()

    /**
     * 音乐下载状态
     */
    val observerDownloadState = MutableLiveData<Resource<Audio>>()

    /**
     * 音乐拍摄需要检查并申请存储权限
     */
    val observerCheckStoragePermission = MutableLiveData<Resource<Unit>>()

    /**
     * Set to false when the music cannot be used yet, either because a download is running or
     * because no usable local file exists.
     */
    val observerUseMusicState = MutableLiveData<Boolean>()

    /**
     * 检查录制视频需要的权限
     */
    val observerStartCameraAndCheckPermission = MutableLiveData<MusicModel>()

    /**
     * Set to true when the local file is ready and no new camera is needed, so the caller can
     * simply close the screen.
     */
    val observerFinishActivity = MutableLiveData<Boolean>()

    /**
     * Carries the text of toast messages, already resolved from string resources.
     */
    val observableToast = MutableLiveData<String>()

    /**
     * Requests the next page of popular feeds for the audio id, using the cursor held by the base
     * class and a page size of 12.
     */
    override suspend fun fetchFeedPage(id: Long) =
        FeedRepo.getMusicPopularFeeds(id, cursor , PAGE_SIZE)

    /**
     * If the player reports ready while still INIT, it only moves to PREPARED. If the user already
     * asked to play (LOADING), it starts at once. Any other state is left unchanged.
     */
    init {
        mediaPlayer.setOnPreparedListener {
            when (playState) {
                PLAY_STATE_INIT ->
                    playState = PLAY_STATE_PREPARED
                PLAY_STATE_LOADING ->
                    startPlayback()
            }
        }
        // Completion goes through pausePlayback, so the state becomes PAUSE and the next toggle
        // restarts the player.
        mediaPlayer.setOnCompletionListener {
            pausePlayback()
        }
    }

    /**
     * 开始播放
     */
    private fun startPlayback() {
        // Only PREPARED, LOADING and PAUSE may start. The state is set to PLAYING before start(),
        // so the polling loop sees success as soon as possible.
        when (playState) {
            PLAY_STATE_PREPARED, PLAY_STATE_LOADING, PLAY_STATE_PAUSE -> {
                playState = PLAY_STATE_PLAYING
                observerPlayState.value = PLAY_STATE_PLAYING
                mediaPlayer.start()
            }
        }
    }

    /**
     * 暂停播放
     */
    private fun pausePlayback() {
        // Only PLAYING can pause. In any other state the call does nothing, so a completion
        // callback cannot put the controller into PAUSE from another state.
        when (playState) {
            PLAY_STATE_PLAYING -> {
                playState = PLAY_STATE_PAUSE
                observerPlayState.value = PLAY_STATE_PAUSE
                mediaPlayer.pause()
            }
        }
    }

    /**
     * 开始加载
     */
    private fun startLoading() {
        // Only INIT moves to LOADING. This does not touch the player; actual playback waits for
        // the prepared listener.
        when (playState) {
            PLAY_STATE_INIT -> {
                playState = PLAY_STATE_LOADING
                observerPlayState.value = PLAY_STATE_LOADING
            }
        }
    }

    /**
     * 加载音频详情
     */
    internal fun loadAudioDetail() = launchUI {
        // Without an audio id, an error with code "0" is posted and no request is made.
        val id = audio?.id ?: run {
            observerAudioDetail.value = Resource.error(null, "Empty id", "0")
            return@launchUI
        }
        when (val resp = MusicRepo.getDetail(id)) {
            is PizzaSuccess -> {
                // A success with null data keeps the current audio but still reports success.
                resp.data?.let { audio = it }
                observerAudioDetail.value = Resource.success(null)
            }
            is PizzaError ->
                observerAudioDetail.value = Resource.error(null, resp.msg ?: "", resp.code)
            is PizzaFailure ->
                observerAudioDetail.value = Resource.error(null, resp.failureMessage, resp.failureCode)
        }
    }

    /**
     * 获取 feed 流，更新音乐详情
     */
    fun initData() {
        loadAudioDetail()
        // Feeds are requested with the id current at call time, without waiting for the detail
        // request to finish.
        loadFeeds(audio?.id)
    }

    /**
     * 下载音乐
     */
    fun downloadMusic() {
        val audio = this.audio ?: return
        // 处于状态 3 或 1 的音乐不下载
        if (audio.state != 3 &&
            audio.state != 1) {
            // Set before the download starts. It is cleared by onDownloadComplete, by
            // onDownloadFailure or by the catch below.
            isDownloading = true
            val musicPath = AppContext.getExternalMusicDir().absolutePath
            try {
                downloadPercentage = 0
                // The file is named by the audio id inside the external music directory. Progress
                // and results come back through the listener methods of this class.
                FileDownloadManager.downloadFileToLib(
                    audio.audioUrl,
                    musicPath,
                    audio.id.toString(),
                    5000L,
                    this)
            } catch (e: Exception) {
                e.printStackTrace()
                isDownloading = false
            }
        }
    }

    /**
     * 检查并使用音乐
     */
    fun checkAndUseMusic() = launchUI {
        // The storage permission request is emitted only after awaitBooleanResult returns.
        awaitBooleanResult()
        observerCheckStoragePermission.value = Resource.success(null)
    }

    /**
     * 使用音乐
     */
    fun useMusic() = launchUI {
        // Copied to a local value so the null and existence checks below apply to one stable
        // value.
        val path = localPath
        when {
            isDownloading -> {
                observerUseMusicState.value = false
                observableToast.value = AppContext.resources.getString(R.string.music_reading)
            }
            // Requires an existing, non-empty file. A zero-byte leftover falls through to the
            // download branch.
            path != null && File(path).exists() && FileUtils.getFileSize(path) > 0L ->
                run {
                    audio?.let { audio ->
                        if (needNewCamera) {
                            // A null model means the media query or model setup failed, so nothing
                            // is emitted.
                            val musicModel = buildMusicModel(audio, path)
                            if (null != musicModel) {
                                observerStartCameraAndCheckPermission.value = musicModel
                            }
                        } else {
                            observerFinishActivity.value = true
                        }
                    }
                }
            else -> {
                observerUseMusicState.value = false
                observableToast.value = AppContext.resources.getString(R.string.music_reading)
                // Starts a download so that, once onDownloadComplete sets localPath, a later call
                // takes the branch above.
                downloadMusic()
            }
        }
    }

    // 音乐下载成功
    override fun onDownloadComplete(file: File) {
        // Preparing the player here reads the duration, and it also readies the player for
        // preview. A failure records a duration of 0 rather than null.
        launch {
            val duration = try {
                mediaPlayer.setDataSource(file.absolutePath)
                mediaPlayer.prepare()
                mediaPlayer.duration
            } catch (e: Throwable) {
                warn(MediaPlayer::class.java, "runSafe", e)
                null
            }
            audio?.duration = duration ?: 0
            localPath = file.absolutePath
        }.let {
            // Joining first means isDownloading is cleared and success is posted only after
            // localPath and the duration are set.
            launch(UI) {
                it.join()
                isDownloading = false
                observerDownloadState.value = Resource.success(audio)
            }
        }
    }

    // 音乐下载中
    override fun onDownloading(fileName: String?, percentage: Int) {
        // The percentage is kept in the field, and the loading Resource carries no data, so
        // observers read downloadPercentage when they are notified.
        downloadPercentage = percentage
        launch(UI) {
            observerDownloadState.value = Resource.loading(null)
        }
    }

    // 音乐下载失败
    override fun onDownloadFailure(file: File?) {
        // The error is posted with an empty message.
        isDownloading = false

        launch(UI) {
            observerDownloadState.value = Resource.error(null, "")
        }

    }

    // 下载超时
    override fun onDownloadAbort(file: File?) {
        // Only a toast is shown here; the download state is left unchanged.
        launchUI {
            observableToast.value = AppContext.resources.getString(R.string.music_ref_connect_out_off_time)
        }
    }

    /**
     * 暂停播放
     */
    fun pauseMusic() {
        launch(UI) {
            pausePlayback()
        }
    }

    /**
     * 停止播放 音乐播放器会被彻底释放
     */
    fun stopMusic() {
        // After release this player cannot be used again, so this must be the last playback call.
        mediaPlayer.stop()
        mediaPlayer.release()
    }

    /**
     * 恢复播放状态
     */
    fun resetPlayState() {
        // Only LOADING is undone. This lets the next toggle retry from INIT after a timeout.
        when (playState) {
            PLAY_STATE_LOADING -> {
                playState = PLAY_STATE_INIT
                observerPlayState.value = PLAY_STATE_INIT
            }
        }
    }

    /**
     * 切换播放状态
     */
    fun togglePlayState() = launchUI {
        // INIT becomes LOADING and waits up to 5 s for the prepared listener to start playback.
        // PREPARED or PAUSE starts, and PLAYING pauses. A repeated tap while LOADING is ignored.
        val isSuccess = when (playState) {
            PLAY_STATE_INIT -> {
                startLoading()
                waitUntilPlaying()
            }
            PLAY_STATE_PREPARED, PLAY_STATE_PAUSE -> {
                startPlayback()
                return@launchUI
            }
            PLAY_STATE_PLAYING -> {
                pausePlayback()
                return@launchUI
            }
            else -> return@launchUI
        }
        // On timeout the state returns to INIT, so another tap starts the wait again.
        if (!isSuccess) {
            resetPlayState()
            observableToast.value = AppContext.resources.getString(R.string.music_ref_connect_out_off_time)
        }
    }

    /**
     * 音乐未加载完毕时，等待加载完毕
     */
    private suspend fun waitUntilPlaying() = suspendCoroutine<Boolean> { cont ->
        launch {
            try {
                // Polls every 500 ms, which gives about ten checks within 5000 ms. It resumes true
                // once and leaves the loop, so the continuation is never resumed twice.
                withTimeout(5000L) {
                    do {
                        // 检测到已经加载完毕
                        if (playState == PLAY_STATE_PLAYING) {
                            cont.resume(true)
                            break
                        }
                        delay(500L)
                    } while (true)
                }
            } catch (e: TimeoutCancellationException) {
                cont.resume(false)
            }
        }
    }

    /**
     * 收藏或取消收藏音乐
     */
    fun toggleFavoriteState() = launchUI {
        // The UI state is changed only after awaitBooleanResult returns.
        awaitBooleanResult()
        audio?.let { audio ->
            val collected = audio.collected
            // For audio in state 3 or 1, only uncollecting is allowed. An uncollected item gets an
            // offline toast and no request is sent.
            if (audio.state == 3 || audio.state == 1) {
                observableToast.value = if (collected) {
                    AppContext.resources.getString(R.string.music_uncollect_success)
                } else {
                    AppContext.resources.getString(R.string.music_already_offline)
                }
                if (collected) {
                    observerFavoriteState.value = !collected

                    MusicRepo.collectAudio(audio.id, !collected)
                        .let {
                            handleFavoriteResponse(it)
                        }
                }

                return@launchUI
            }

            // The UI flips before the request. handleFavoriteResponse reverts it on
            // PizzaError or PizzaFailure.
            observerFavoriteState.value = !collected

            // The toast is chosen from the value just flipped. For example, collected=false gives
            // true and the collect-success text.
            observableToast.value = if (observerFavoriteState.value == true) {
                AppContext.resources.getString(R.string.music_collect_success)
            } else {
                AppContext.resources.getString(R.string.music_uncollect_success)
            }

            MusicRepo.collectAudio(audio.id, !collected)
                .let {
                    handleFavoriteResponse(it)
                }
        }
    }

    /**
     * On failure the LiveData is flipped back to its old value. On success audio.collected is
     * flipped to match and an update event tagged with uuid is posted. For example,
     * collected=false becomes true.
     */
    private fun handleFavoriteResponse(resp: PizzaResponse<Unit>) {
        when (resp) {
            is PizzaError, is PizzaFailure -> {
                // 更新状态失败
                observerFavoriteState.value?.let {
                    observerFavoriteState.value = !it
                }
            }
            else -> {
                audio?.let {
                    it.collected = !it.collected
                    PizzaEventBus.post(AudioUpdatedEvent.AudioFavoriteStateChangedEvent(uuid, it))
                }
             }
        }
    }

    /**
     * 查询是否允许拍摄视频
     */
    suspend fun allowVideoShoot() = suspendCoroutine<Boolean> { cont ->
        ControlRepo.allowVideoShoot {
            // Bridges the callback into a suspend call. The callback must fire exactly once,
            // because resuming a continuation twice throws.
            cont.resume(it)
        }
    }

    /**
     * A blank path gives null. The model is built only when the MediaStore audio query returns a
     * cursor, and use closes that cursor.
     */
    private fun buildMusicModel(audio: Audio, path: String):MusicModel? {
        if (path.isBlank()) {
            return null
        }
        return try {
            AppContext.contentResolver.queryAudioCursor()?.use {
                MusicModel().apply {
                    musicId = audio.id
                    fileId = audio.fileId
                    musicPath = path
                    createTime = System.currentTimeMillis()
                    // A null duration throws here and the catch turns it into null. Because
                    // onDownloadComplete stores 0 on failure, the duration is normally set after a
                    // download.
                    musicDuration = audio.duration!!.toLong()
                    musicItemType = 0
                    musicName = audio.name

                }
            }
        } catch (e: Throwable) {
            warn(Audio::class.java, "runSafe", e)
            null
        }
    }

    /**
     * Queries the external audio table. The defaults ask for all columns, with no filter, sorted
     * by title key.
     */
    private fun ContentResolver.queryAudioCursor(
        projection: Array<String?>? = null,
        selection: String? = null,
        selectionArgs: Array<String?>? = null,
        sortOrder: String? = MediaStore.Audio.Media.TITLE_KEY
    ):Cursor?{
        return this.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder)
    }

    /**
     * The states move like this: INIT goes to LOADING on toggle and to PREPARED when the player is
     * prepared. LOADING and PREPARED go to PLAYING, PLAYING and PAUSE switch back and forth, and
     * LOADING returns to INIT on timeout.
     */
    companion object {

        /**
         * 每次请求的页大小
         */
        const val PAGE_SIZE = 12
        /**
         * 播放状态：初始状态
         */
        const val PLAY_STATE_INIT = 0
        /**
         * 播放状态：资源就绪，当前未播放
         */
        const val PLAY_STATE_PREPARED = 1
        /**
         * 播放状态：正在加载资源
         */
        const val PLAY_STATE_LOADING = 2
        /**
         * 播放状态：正在播放
         */
        const val PLAY_STATE_PLAYING = 3
        /**
         * 播放状态：资源就绪，已停止播放
         */
        const val PLAY_STATE_PAUSE = 4
    }
}
