/*
 * Wraps a native media player behind a listener API and a private single-thread context. Each
 * control command queues a coroutine on that context, so commands run one after another in call
 * order, while the started flag changes at once on the caller's thread. Player events arrive
 * through the handler callbacks, which look up the weakly held listener, log and forward the
 * events the listener defines, and drop the event when the listener is gone. create and
 * setSourceUrl set per-session state (movie params, sessionId, file and cache info), which later
 * feeds stats reports. The Sync getters query the player on the calling thread, while the
 * receiver-based getters queue the request with a weakly held lambda.
 */
package com.iqiyi.pizza.player.core

import android.graphics.Bitmap
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.runSafe
import com.iqiyi.pizza.util2.tryOrNull
import com.norvabex.player.mctoplayer.IMctoPlayer
import com.norvabex.player.mctoplayer.IMctoPlayerHandler
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo
import com.norvabex.player.mctoplayer.MctoPlayerError
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting
import com.norvabex.player.mctoplayer.PumaPlayer
import kotlinx.coroutines.newSingleThreadContext
import com.iqiyi.pizza.player.core.stop as stopPlayer
import com.iqiyi.pizza.player.core.snapshot as takeSnapshot
import com.iqiyi.pizza.player.core.wakeup as wakeupPlayer
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * The listener is held weakly, so this wrapper never keeps it alive, and every callback must
 * tolerate it being collected.
 */
class PumaPlayerWrapper(
        private var listenerReference: WeakReference<PlayerListener>
) : IMctoPlayerHandler {

    val isStarted: Boolean get() = started

    /**
     * True once pause() (or stop/close) has been queued, until play() queues playback again.
     */
    val isPaused: Boolean get() = !started

    /**
     * This is one dedicated thread named after this instance's hash, so commands queued here never
     * overlap. It must be declared before player, because createPlayer launches on it during
     * construction.
     */
    private val playerScope = newSingleThreadContext("PPW_${this.hashCode()}")

    /**
     * Built once per wrapper, and this instance is registered as its handler, so all player events
     * come back to the On* methods below.
     */
    val player: IMctoPlayer = createPlayer()

    /**
     * This flag is written on the caller's thread as soon as a command is queued, so it reflects
     * the last command requested, not the state the player has reached.
     */
    private var started: Boolean = false
    /**
     * This holds the elapsed-realtime of the previous CDN lag report and stays 0 until the first
     * report.
     */
    private var lastCdnLagTime: Long = 0L

    /**
     * Rebuilt from the source URL in setSourceUrl, and null when no URL was given, in which case
     * stats report a null hitCache.
     */
    private var cdnInfo: CacheHitInfo? = null

    /**
     * This is replaced whenever movie params change and read when stats are reported.
     */
    @Volatile
    internal var fileInfo: OriginFileInfo? = null

    /**
     * 视频资源对象
     */
    private var sourceUrl: String? = null

    /**
     * 用于给回调做区分
     */
    internal var userData: Any? = null

    /**
     * This is set only through updateMovieParams, which keeps fileInfo in step with it.
     */
    internal var movieParams: MctoPlayerMovieParams? = null

    /**
     * 一次会话的标志，记录当前 Params 的 hashcode
     */
    internal var sessionId: Int = -1

    /**
     * The state is masked to its low 16 bits, so 0x00030010 becomes 16. If the call throws or
     * yields null, the result is 0.
     */
    private fun getPlayStateSync(): Int {
        val playState = tryOrNull { player.GetState() and 0xffff } ?: 0
        LogFacade.pumaVerbose(tag, "($sessionId).getPlayStateSync, playState: $playState")
        return playState
    }

    internal fun wrapperId() = sessionId

    internal fun getPlayState() = getPlayStateSync()

    internal fun getCurrentTime() = getPositionSync()

    /**
     * When the listener is null this does nothing, and the lag timestamp is not updated.
     */
    internal fun notifyCdnUrlLag(listener: PlayerListener?) {
        listener?.let { reportCdnUrlLag(it) }
    }

    /**
     * When the state is 0 this returns 0 without asking the player, so the time is only read once
     * the player reports some state.
     */
    private fun getPositionSync(): Long {
        val playState = getPlayStateSync()
        return if (playState != 0) {
            player.GetTime()
        } else {
            0L
        }
    }

    /**
     * This blocks on the caller's thread. The async isPlaying applies the same 16/8 test on the
     * worker thread.
     */
    val isPlayingSync: Boolean get() {
        LogFacade.pumaVerbose(tag, "($sessionId).isPlayingSync")
        val playState = getPlayStateSync()
        // 16、8 视为播放中
        return 16 == playState || 8 == playState
    }

    /**
     * Construction of the player is queued on the worker thread, so the player object exists at
     * once but its setup finishes later, before any command queued after it.
     */
    private fun createPlayer(): IMctoPlayer = PumaPlayer().also {
        val appInfo = MctoPlayerAppInfo()
        appInfo.handler = this
        appInfo.settings = PlayerSettingsFactory.buildPlayerSettings()
        launchWithContext(playerScope) { newPlayerCoroutine(it, appInfo) }
    }

    /**
     * 视频广告回调
     */
    override fun OnAdCallback(p0: Int, info: String?) {
        if (listenerReference.get() != null) {
            LogFacade.pumaVerbose(tag, "($sessionId).OnAdCallback")
        }
    }

    /**
     * 播放器的视频广告已准备就绪回调
     */
    override fun OnAdPrepared() {
        if (listenerReference.get() != null) {
            LogFacade.pumaVerbose(tag, "($sessionId).OnAdPrepared")
        }
    }

    /**
     * 播放器的错误信息
     */
    override fun OnError(e: MctoPlayerError?) = runSafely {
        listenerReference.get()?.let {
            LogFacade.pumaVerbose(tag, "($sessionId).OnError, biz: ${e?.business}, type: ${e?.type}, " +
                    "details: ${e?.details}, extendInfo: ${e?.extend_info}")
            it.onError(e?.business ?: 0, e?.type ?: 0, e?.details, e?.extend_info)
        }
    }

    /**
     * 直播流的回调
     */
    override fun OnLiveStreamCallback(p0: Int, info: String?) {
        if (listenerReference.get() != null) {
            LogFacade.pumaVerbose(tag, "($sessionId).OnLiveStreamCallback")
        }
    }

    /**
     * 播放器各个阶段的回调
     */
    override fun OnMctoPlayerCallback(
            command: Int, params: String?
    ) = runSafely {
        // Only four command codes reach the listener; any other code is only logged. For code 28
        // the position is read here on the callback thread.
        val listener = listenerReference.get()
        if (listener != null) {
            LogFacade.pumaVerbose(tag, "($sessionId).OnMctoPlayerCallback, command: $command, params: $params")
            // 播放器通知的命令码
            when (command) {
                7 -> {
                    listener.onCompletion()
                }
                26 -> {
                    listener.onBuffering()
                }
                28 -> {
                    listener.onTimeUpdate(getPositionSync())
                }
                32 -> {
                    reportStats(listener = listener, data = params)
                }
            }
        }
    }

    /**
     * 视频流的回调
     */
    override fun OnNotifyStreamState(
            p0: Int, oldStreamSetting: MctoPlayerMovieSetting?,
            newStreamSetting: MctoPlayerMovieSetting?
    ) {
        if (listenerReference.get() != null) {
            LogFacade.pumaVerbose(tag, "($sessionId).OnNotifyStreamState")
        }
    }

    /**
     * 播放器的状态变化回调
     */
    override fun OnPlayerStateChanged(playState: Int) = runSafely {
        listenerReference.get()?.let {
            LogFacade.pumaVerbose(tag, "($sessionId).OnPlayerStateChanged, playState: $playState")
            // The state is masked to its low 16 bits the same way as getPlayStateSync, so
            // listeners see the same values as the sync getters.
            it.onPlayState(playState and 0xffff)
        }
    }

    /**
     * 播放器视频准备完毕回调
     */
    override fun OnPrepared() = runSafely {
        listenerReference.get()?.let {
            LogFacade.pumaVerbose(tag, "($sessionId).OnPrepared")
            it.onPrepared()
        }
    }

    /**
     * 播放器Seek成功回调
     */
    override fun OnSeekSuccess(seek: Long) {
        listenerReference.get()?.let {
            LogFacade.pumaVerbose(tag, "($sessionId).OnSeekSuccess, seek: $seek")
            it.onSeekSuccess(seek)
        }
    }

    /**
     * 播放器发射 ping back 参数回调
     */
    override fun OnSendPingback(type: Int, param: Long) {
        listenerReference.get()?.let {
            LogFacade.pumaVerbose(tag, "($sessionId).OnSendPingback, type: $type, param: $param")
            it.onPingback(type, param)
        }
    }

    /**
     * 字幕相关回调
     */
    override fun OnShowSubtitle(p0: String?) {
        if (listenerReference.get() != null) {
            LogFacade.pumaVerbose(tag, "($sessionId).OnShowSubtitle")
        }
    }

    /**
     * 截屏回调
     */
    override fun OnSnapShot(byteArray: ByteArray?, width: Int, height: Int, p3: Int) {
        // The pixel conversion runs on the worker thread, off the callback thread. Each pixel
        // takes 4 bytes, so the array needs at least 4 × width × height bytes.
        if (byteArray != null) launchWithContext(playerScope) {
            runSafe {
                // RGBA 字节转为 ARGB 像素
                val intArray = IntArray(width * height) { i ->
                    ((byteArray[4 * i + 3].toInt() shl 24) and 0xff000000.toInt()) or
                            ((byteArray[4 * i].toInt() shl 16) and 0x00ff0000) or
                            ((byteArray[4 * i + 1].toInt() shl 8) and 0x0000ff00) or
                            ((byteArray[4 * i + 2].toInt() shl 0) and 0x000000ff)
                }
                val bitmap = Bitmap.createBitmap(intArray, width, height, Bitmap.Config.ARGB_8888)
                if (bitmap != null && !bitmap.isRecycled) {
                    LogFacade.pumaVerbose(tag, "($sessionId).OnSnapShot")
                    val listener = listenerReference.get()
                    // If the listener was collected while the conversion ran, the bitmap is
                    // recycled here, because no one else holds it.
                    if (listener == null) {
                        runSafe { bitmap.recycle() }
                    } else {
                        listener.onSnapShot(bitmap, userData)
                    }
                }
            }
        }
    }

    override fun OnStart() = runSafely {
        listenerReference.get()?.let {
            LogFacade.pumaVerbose(tag, "($sessionId).OnStart")
            it.onMovieStart()
        }
    }

    /**
     * 字幕语言切换回调
     */
    override fun OnSubtitleLanguageChanged(p0: Int) {
        if (listenerReference.get() != null) {
            LogFacade.pumaVerbose(tag, "($sessionId).OnSubtitleLanguageChanged")
        }
    }

    override fun OnTrialWatching(p0: Int, p1: Long, p2: Long, p3: String?) {
        if (listenerReference.get() != null) {
            LogFacade.pumaVerbose(tag, "($sessionId).OnTrialWatching")
        }
    }

    /**
     * 表明视图尺寸发生变化
     */
    override fun OnVideoSizeChanged(x: Int, y: Int, width: Int, height: Int) {
        if (listenerReference.get() != null) {
            LogFacade.pumaVerbose(tag, "($sessionId).OnVideoSizeChanged, x: $x, y: $y, width: $width, height: $height")
        }
    }

    /**
     * 播放器缓冲中回调
     */
    override fun OnWaiting(isPauseForLoading: Boolean) = runSafely {
        listenerReference.get()?.let {
            LogFacade.pumaVerbose(tag, "($sessionId).OnWaiting, isPauseForLoading: $isPauseForLoading")
            it.onWaiting(isPauseForLoading)
        }
    }

    /**
     * The listener can be swapped at any time, and callbacks read the reference on each event, so
     * later events go to the new listener.
     */
    fun setListener(reference: WeakReference<PlayerListener>) {
        listenerReference = reference
    }

    /**
     * The answer arrives later from the worker thread, and is true only for states 16 and 8. If
     * the receiver has been collected, Unit is returned instead.
     */
    fun isPlaying(actionReceiver: WeakReference<(Boolean) -> Any>) {
        LogFacade.pumaVerbose(tag, "($sessionId).isPlaying")
        val stateReceiver: (Int) -> Any = { state: Int ->
            actionReceiver.get()?.invoke(16 == state || 8 == state) ?: Unit
        }
        getPlayState(WeakReference(stateReceiver))
    }

    /**
     * Any Throwable is caught and only its message is logged, so a failing callback ends silently.
     */
    private fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            LogFacade.debugDebug(tag, "puma callback excepted: ${e.message}")
        }
    }

    /**
     * optLong yields 0 for any missing key, so partial JSON still gives a LagInfo. Only text that
     * cannot be parsed returns null.
     */
    private fun parseCacheStats(json: String): LagInfo? = try {
        val info = JSONObject(json)
        val lagTime = info.optLong("stuck_time")
        val preloadSize = info.optLong("preload_size")
        val totalCacheSize = info.optLong("total_cache_size")
        LagInfo(lagTime, preloadSize, totalCacheSize)
    } catch (t: Throwable) {
        null
    }

    /**
     * The listener receives the time of the previous report, which is 0 on the first call, and
     * then the stored time moves to now.
     */
    private fun reportCdnUrlLag(listener: PlayerListener) {
        LogFacade.pumaError(tag, "onCdnUrlLagInner")
        listener.onCdnUrlLag(lastCdnLagTime)
        lastCdnLagTime = ClickUtils.getElapsedRealtime()
    }

    /**
     * A null data string skips everything. Once data is present, the lag coroutine is launched
     * even if parsing failed and no stats were sent.
     */
    private fun reportStats(listener: PlayerListener, data: String?) {
        if (data != null) {
            val lagInfo = parseCacheStats(json = data)
            if (lagInfo != null) {
                // The file name prefers spdUrl and falls back to originFileName, so it is null
                // only when fileInfo is null or both fields are null.
                listener.onStats(
                        fileInfo?.spdUrl ?: fileInfo?.originFileName,
                        cdnInfo?.hitCache,
                        lagInfo.lagTime,
                        lagInfo.preloadSize,
                        lagInfo.totalCacheSize
                )
            }
            // This launch does not pass playerScope, unlike the player commands, so it is not
            // ordered with them.
            launchWithContext(
                    block = { onVideoLagCoroutine(listener) }
            )
        }
    }

    /**
     * A null url clears cdnInfo as well, so stats from a later session don't report the old hit
     * value.
     */
    fun setSourceUrl(url: String?) {
        cdnInfo = if (url != null) CacheHitInfo(url) else null
        sourceUrl = url
    }

    private fun updateMovieParams(params: MctoPlayerMovieParams?) {
        val fileName = params?.filename
        fileInfo = if (fileName != null) OriginFileInfo(fileName) else null
        movieParams = params
    }

    /**
     * The flag is set right after queuing, so isStarted is true before resumeCoroutine has run.
     */
    fun play() {
        launchWithContext(
                playerScope,
                block = { resumeCoroutine() }
        )
        started = true
    }

    fun pause() {
        launchWithContext(
                playerScope,
                block = { pauseCoroutine() }
        )
        started = false
    }

    fun stop() {
        launchWithContext(
                playerScope,
                block = { releaseCoroutine() }
        )
        started = false
    }

    fun reset() {
        launchWithContext(
                playerScope,
                block = { sleepCoroutine() }
        )
    }

    fun close() {
        launchWithContext(
                playerScope,
                block = { stopPlayer() }
        )
        started = false
    }

    fun wakeUp() {
        launchWithContext(
                playerScope,
                block = { wakeupPlayer() }
        )
    }

    fun destroy(onDestroyed: (() -> Boolean)? = null) {
        // Release runs first, then the callback, and then the dispatcher thread is closed, so the
        // callback still runs on the worker thread.
        launchWithContext(
                playerScope,
                block = {
                    releaseCoroutine()
                    onDestroyed?.invoke()
                    playerScope.close()
                }
        )
        started = false
    }

    fun seekTo(position: Any) {
        launchWithContext(
                playerScope,
                block = { takeSnapshot(position) }
        )
    }

    fun seekToTime(msec: Long) {
        launchWithContext(
                playerScope,
                block = { seekToCoroutine(msec) }
        )
    }

    fun setSurface(surface: Any?, propertyId: Int) {
        launchWithContext(
                playerScope,
                block = { setWindowCoroutine(propertyId, surface) }
        )
    }

    fun setMute(mute: Int) {
        launchWithContext(
                playerScope,
                block = { setScaleTypeCoroutine(mute) }
        )
    }

    /**
     * The receiver is held weakly and is invoked later from the worker thread, not from the
     * caller's thread.
     */
    fun getPlayState(stateReceiver: WeakReference<(Int) -> Any>) {
        launchWithContext(
                playerScope,
                block = { notifyPlayState(stateReceiver) }
        )
    }

    fun getVideoInfo(videoInfoReceiver: WeakReference<(PlayerVideoInfo) -> Any>) {
        launchWithContext(
                playerScope,
                block = { notifyVideoInfo(videoInfoReceiver) }
        )
    }

    fun getPlayTime(timeReceiver: WeakReference<(Long) -> Any>) {
        launchWithContext(
                playerScope,
                block = { notifyVideoTime(timeReceiver) }
        )
    }

    /**
     * @param createVideoUrl 视频资源地址
     */
    fun create(createVideoUrl: VideoUrl, uuid: String? = null) {
        // Params and sessionId are set on the caller's thread before prepare is queued. This way
        // callbacks and logs from the new session already carry the new id.
        updateMovieParams(params = createRequest(createVideoUrl, uuid).toMovieParams())
        // The id is the hash of the new params, or 0 when conversion gave null params.
        sessionId = movieParams?.hashCode() ?: 0
        launchWithContext(
                playerScope,
                block = { prepareVideoCoroutine(createVideoUrl) }
        )
    }

    // The names the feed, list and simple players call these commands by.
    fun resume() = play()
    fun start() = play()
    fun sleep() = reset()
    fun wakeup() = wakeUp()
    fun release() = destroy()
    fun snapshot(position: Any) = seekTo(position)
    fun setWindow(surface: Any?, type: Int) = setSurface(surface, type)
    /**
     * This takes the same path as setWindow, so commandType reaches setSurface as its propertyId.
     */
    fun sendCommand(targetSurface: Any?, commandType: Int) = setSurface(targetSurface, commandType)
    fun prepareVideo(url: VideoUrl) = create(url)
    /**
     * The source URL is set before create, so cdnInfo is in place before any stats arrive for the
     * new session.
     */
    fun loadVideo(videoInfo: VideoUrl, cdnUrl: String?) {
        setSourceUrl(cdnUrl)
        create(videoInfo)
    }
    fun getState(stateReceiver: WeakReference<(Int) -> Any>) = getPlayState(stateReceiver)
    fun getVideoTime(timeReceiver: WeakReference<(Long) -> Any>) = getPlayTime(timeReceiver)
    fun requestPlayTime(timeReceiver: WeakReference<(Long) -> Any>) = getPlayTime(timeReceiver)
    fun requestProgress(timeReceiver: WeakReference<(Long) -> Any>) = getPlayTime(timeReceiver)
    fun requestVideoInfo(videoInfoReceiver: WeakReference<(PlayerVideoInfo) -> Any>) = getVideoInfo(videoInfoReceiver)
    fun requestMediaInfo(videoInfoReceiver: WeakReference<(PlayerVideoInfo) -> Any>) = getVideoInfo(videoInfoReceiver)

    /**
     * 播放器回调
     */
    interface PlayerListener {

        fun onCompletion() {}

        fun onPrepared() {}

        fun onError(biz: Int, type: Int, detail: String?, extendInfo: String?) {}

        fun onSnapShot(bitmap: Bitmap, tag: Any?) {}

        fun onStats(
                fileName: String?,
                hitCache: Int?,
                stuckTime: Long?,
                preloadSize: Long?,
                totalCacheSize: Long?
        ) {}

        fun onPingback(type: Int, param: Long) {}

        fun onCdnUrlLag(lagTime: Long) {}

        fun onTimeUpdate(time: Long) {}

        fun onPlayState(state: Int) {}

        fun onSeekSuccess(seek: Long) {}

        fun onBuffering() {}

        fun onWaiting(isPauseForLoading: Boolean) {}

        fun onMovieStart() {}

    }

    companion object {

        /**
         * Used as the log tag by every log call in this class.
         */
        internal const val tag = "PumaPlayerWrapper"

    }

}
