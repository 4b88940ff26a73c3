/*
 * Keeps one MediaPlayer together with a numeric playback state, and also handles audio download,
 * favourite toggling and the paged feeds that use the music. The player's prepared and completion
 * listeners feed back into that state, and each transition is mirrored to stateLiveData. Download
 * progress and results arrive through the FileDownloader.DownloadListener2 callbacks, which hand
 * UI work to coroutines on the main dispatcher. Most public actions launch a coroutine task with
 * this view model as its context.
 */
package com.iqiyi.pizza.discovery.music

import android.arch.lifecycle.MutableLiveData
import android.content.ContentResolver
import android.database.Cursor
import android.media.MediaPlayer
import android.provider.MediaStore
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseDetailViewController
import com.iqiyi.pizza.app.download.FileDownloader
import com.iqiyi.pizza.app.event.AudioTaggedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import kotlin.coroutines.suspendCoroutine

class MusicPlayerViewModel : BaseDetailViewController(), FileDownloader.DownloadListener2 {

    companion object

    // Playback states: 0 idle, 1 prepared, 2 play requested before prepared, 3 playing, 4 paused.
    @Volatile
    var state: Int = 0
    /**
     * downloadMusic does nothing while this is null, and refreshAudio copies its id into
     * pageIndex.
     */
    var audio: Audio? = null
    var path: String? = null
    var collecting: Boolean = false
    /**
     * Set true when downloadMusic starts a download and false in onFailed.
     */
    var downloading: Boolean = false
    /**
     * Latest percent from onProgress; it is reset to 0 before each download starts.
     */
    private var downloadProgress = 0
    /**
     * A single player serves this view model. After stopMusic releases it, a released MediaPlayer
     * cannot be started again.
     */
    val player = MediaPlayer()
    val downloadResult = MutableLiveData<Resource<Unit>>()
    val stateLiveData = MutableLiveData<Int>()
    val collectedLiveData = MutableLiveData<Boolean>()
    val audioLiveData = MutableLiveData<Resource<Audio>>()
    val loadResult = MutableLiveData<Resource<Unit>>()
    val prepareLiveData = MutableLiveData<Boolean>()
    val musicModelLiveData = MutableLiveData<MusicModel>()
    val errorLiveData = MutableLiveData<Boolean>()

    /**
     * The listeners are registered once, so every prepare and completion event goes through the
     * state values below.
     */
    init {
        player.setOnPreparedListener(MediaPreparedListener(this))
        player.setOnCompletionListener(MediaCompletionListener(this))
    }

    /**
     * Fetch detailed information of audio.
     * 获取音频的详细信息.
     */
    private fun fetchAudioDetail() = GetAudioDetailCoroutine().launchOnMain(this)

    /**
     * Records a play request made before preparation: idle 0 becomes 2, so MediaPreparedListener
     * starts playback once prepared. Other states are left alone.
     */
    private fun pauseCheck() {
        if (state == 0) {
            state = 2
            stateLiveData.value = 2
        }
    }

    /**
     * pause player.
     * 暂停播放器.
     */
    fun pausePlayer() {
        // Only state 3 is paused. In any other state nothing happens, so pause reaches the
        // MediaPlayer only while state says it is playing.
        if (state == 3) {
            state = 4
            stateLiveData.value = 4
            player.pause()
        }
    }

    /**
     * Start to play player.
     * 开始播放器.
     */
    fun startPlayer() {
        // Starts from prepared (1), pending request (2) or paused (4). State becomes 3 and is
        // posted before player.start runs.
        if (state == 1 || state == 2 || state == 4) {
            state = 3
            stateLiveData.value = 3
            player.start()
        }
    }

    /**
     * A full stop of the player, aka, release.
     * 停止并释放音乐播放器.
     */
    fun stopMusic() {
        // Errors from stop or release are only logged, and state is not changed here.
        try {
            player.stop()
            player.release()
        } catch (e: Exception) {
            Logger2.debug(MusicPlayerViewModel::class.java, "stopMusic failed: ${e.message}")
        }
    }

    /**
     * Toggle favorite state of current audio.
     * 标记/取消.
     */
    fun toggleFavorite() = FavoriteToggleTask().launchOnMain(this)

    fun togglePlayState() = TogglePlayStateTask().launchOnMain(this)

    fun useMusic() = UseMusicTask().launchOnMain(this)

    /**
     * Load audio list.
     * 加载音频列表.
     */
    fun loadAudioList() = CheckAndUseMusicCoroutine().launchOnMain(this)

    /**
     * download music.
     * 下载音频.
     */
    fun downloadMusic() {
        // Nothing is downloaded without an audio, or while the audio's state is 1 or 3.
        val item = audio ?: return
        if (item.state != 3 && item.state != 1) {
            downloading = true
            val dir = AppDirectories.getMusicDir(AppContext).absolutePath
            try {
                downloadProgress = 0
                // The file is saved in the music directory, named after the audio id. Because this
                // object is the listener, results come back through onProgress, onFailed,
                // onSuccess and onCancelled below.
                FileDownloader.download(
                        item.audioUrl,
                        dir,
                        item.id.toString(),
                        5 * 1000L, this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun loadFeeds() {
        PauseMusicCoroutine().launchWithContext(mainDispatcher(), this)
    }

    /**
     * Fetches pages of popular feeds for the given id, 12 per page, starting at the inherited
     * cursor.
     */
    override suspend fun fetchFeedPage(id: Long): PizzaResponse<PaginationResult<Feed>> =
            FeedRepository.fetchMusicPopularFeeds(id, cursor, 12)

    /**
     * Initialize or refresh audio data.
     * 初始化或刷新音乐的数据.
     */
    fun refreshAudio() {
        // The detail fetch is launched first. pageIndex then takes the current audio id, or null
        // when there is no audio.
        fetchAudioDetail()
        pageIndex = audio?.id
    }

    /**
     * Turns a pending play request (2) back into idle. Any other state is kept.
     */
    fun resetState() {
        if (state == 2) {
            state = 0
            stateLiveData.value = 0
        }
    }

    /**
     * Suspends until the control repository reports its result.
     */
    suspend fun fetchControlFlag(): Boolean = suspendCoroutine { continuation ->
        ControlRepo.checkControl(callback = ControlResultCallback(continuation))
    }

    /**
     * Suspends until the prepare check coroutine resumes with its result.
     */
    internal suspend fun checkPrepared(): Boolean = suspendCancellableCoroutine { continuation ->
        PrepareCheckCoroutine(continuation).launchWithContext(this)
    }

    /**
     * Handles the response of collecting or uncollecting the current audio.
     * 标记/取消后的回调
     */
    private fun handleFavoriteResponse(response: PizzaResponse<Unit>) {
        // On failure, collectedLiveData is inverted back, and nothing happens if it holds null. On
        // success, the in-memory audio flips its collected flag instead.
        if (response is PizzaFailure) {
            collectedLiveData.value?.run {
                collectedLiveData.value = !this
            }
        } else {
            audio?.run {
                // Update collection state of current audio object in memory.
                // 更新内存中的音频被收藏的状态.
                collected = !collected
                // The event carries the audio's tag and the updated audio object.
                EventBusHelper.post(
                        AudioTaggedItem.AudioItem(tag, this)
                )
            }
        }
    }

    /**
     * Builds a [MusicModel] from the audio and its local path; null for a blank path or a failed query.
     */
    private fun buildMusicModel(audio: Audio, path: String): MusicModel? {
        // A blank path returns null before any query is made.
        if (path.isBlank()) {
            return null
        }
        return try {
            // The model is built only when the MediaStore query returns a cursor. use closes that
            // cursor without reading any row, so a null cursor yields null.
            queryAudio(AppContext.contentResolver)?.use {
                MusicModel().apply {
                    musicId = audio.id
                    fileId = audio.fileId
                    musicPath = path
                    createTime = System.currentTimeMillis()
                    // A null duration throws here, and the catch below turns that into null.
                    musicDuration = audio.duration!!
                    musicItemType = 0
                    musicName = audio.name
                }
            }
        } catch (e: Throwable) {
            // Any Throwable, including the one from the duration check, is logged and mapped to
            // null.
            Logger2.error(Audio::class.java, "runSafe", e)
            null
        }
    }

    private fun queryAudio(resolver: ContentResolver): Cursor? =
            resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title_key")

    /**
     * Each progress callback stores the percent and launches a coroutine on the main dispatcher
     * for the UI update.
     */
    override fun onProgress(url: String?, percent: Int) {
        downloadProgress = percent
        OnDownloadingCoroutine().launchWithContext(mainDispatcher(), this)
    }

    override fun onFailed(file: File?) {
        downloading = false
        OnDownloadFailureCoroutine().launchWithContext(mainDispatcher(), this)
    }

    /**
     * The value returned by launching the prepare coroutine for the downloaded file is passed to
     * OnDownloadCompleteCoroutine, which runs on the main dispatcher.
     */
    override fun onSuccess(file: File) {
        PrepareJobCoroutine(file).launchWithContext(this)
                .run {
                    OnDownloadCompleteCoroutine(this).launchWithContext(mainDispatcher(), this@MusicPlayerViewModel)
                }
    }

    override fun onCancelled(file: File?) {
        // downloading is not changed here, unlike onFailed.
        OnDownloadAbortCoroutine().launchOnMain(this)
    }
}
