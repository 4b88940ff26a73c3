package com.iqiyi.pizza.repository

import com.google.gson.Gson
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.DisplayBlockStatistic
import com.iqiyi.pizza.data.local.db.entities.DisplayPageStatistic
import com.iqiyi.pizza.data.local.db.entities.FileStatistic
import com.iqiyi.pizza.data.local.db.entities.PublishStatistic
import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.data.local.db.entities.PushStatistic
import com.iqiyi.pizza.data.local.db.entities.RecommendInfo
import com.iqiyi.pizza.data.remote.DevStatisticsRequester
import com.iqiyi.pizza.data.remote.PingbackStore
import com.iqiyi.pizza.data.remote.Requester
import android.content.Context
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.login.passport.PassportUtils
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.NetworkUtils2
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * The app's statistics: one session's clock and ids, and the pingbacks built by the report classes
 * of this package (ClickStatisticReporter, PageDisplayTask, StatisticParamsBuilder, ...), each
 * sent off the main thread through executePingback.
 */
object StatisticsReporter {

    val instance: StatisticsReporter get() = this

    /** Elapsed realtime when the app came to the foreground; AppForegroundAction resets it. */
    var elapsedStartTime = 0L

    /** Elapsed realtime from the app's start to the first launch report, set by StartupAction2. */
    var sessionStartTime = 0L

    /** True until the first foreground report of the process has been sent. */
    var pingbackEnabled = true

    val isPingbackEnabled: Boolean
        get() = pingbackEnabled

    /** One random number a process, sent with every pingback and part of KeyProvider's key. */
    val randomId: Long = Math.abs(Random().nextLong() % 1000000000L)

    private var startFeedId: String? = null

    private var requester: Requester? = null

    private var usageJob: Job? = null

    fun getStartFeedId(): String? = startFeedId

    fun setStartFeedId(feedId: String?) {
        startFeedId = feedId
    }

    /**
     * How the app was entered, as AppLinkActivity reports it (4 a web link, 5 a share link, -1 an
     * ad link); a play without its own start type is reported with it, or 0 when none was given.
     */
    private var eventType: Int? = null

    fun submitEventType(type: Int) {
        eventType = type
    }

    fun resolveStartType(statistic: PlayerStatistic): Int = statistic.startType ?: eventType ?: 0

    /*
     * The player's pingbacks, each built by one report class of this package: the start (t 15),
     * the end of a play with its end type (t 13, followed by the action t 5), an action alone
     * (t 5: release, pause, resume ...), the heartbeat (t 2) and the player's load details (t 8).
     */
    fun onPlayStart(statistic: PlayerStatistic) = BpTypeResolver(statistic)()

    fun submitPlayerStatistic(statistic: PlayerStatistic) = onPlayStart(statistic)

    /** A play resumes (or restarts) at position: a start pingback at that time, then the action. */
    fun onPlayResume(statistic: PlayerStatistic, position: Long, type: Int) {
        buildAndSendPingback(justBuildParams = PlayerStatisticParams(statistic, position))
        submitPlayerSwipeEvent(statistic, position, type)
    }

    fun startPlayerSession(statistic: PlayerStatistic, position: Long, type: Int) = onPlayResume(statistic, position, type)

    /** A play ends after playTime with endType, which is also sent as the action that follows. */
    fun recordPlayerSwitch(statistic: PlayerStatistic, playTime: Long, endType: Int) =
            PlayStatisticReport(statistic, playTime, resolveStartType(statistic), endType, endType)()

    fun onPlayStop(statistic: PlayerStatistic, position: Long, type: Int) = recordPlayerSwitch(statistic, position, type)

    fun onPlayAction(statistic: PlayerStatistic, playTime: Long, type: Int) = recordPlayerSwitch(statistic, playTime, type)

    fun submitPlayerSwipeEvent(statistic: PlayerStatistic, playTime: Long, type: Int) =
            AlbumStatisticReport(statistic, playTime, type)()

    fun submitPlayerEvent(statistic: PlayerStatistic, position: Long) = PlayerStatisticReporter(statistic, position)()

    fun submitPlayerStopEvent(statistic: PlayerStatistic, position: Long) = PlayerStatsTask(statistic, position)()

    fun onPlayLoadSlow(statistic: PlayerStatistic, position: Long) = submitPlayerStopEvent(statistic, position)

    /** A feed played to its end (or looped): the server counts the play as complete. */
    fun onPlayComplete(statistic: PlayerStatistic, progress: Long) {
        GlobalScope.launch(Dispatchers.IO) { statPlayComplete(statistic.feedInfo?.id) }
    }

    fun submitLoopStatistic(statistic: PlayerStatistic, progress: Long) = onPlayComplete(statistic, progress)

    fun submitDisplayBlock(statistic: DisplayBlockStatistic) = logBlockDisplay(statistic)

    fun submitPushStatistic(statistic: PushStatistic) = PushStatisticLogger(statistic).report()

    /** A comment or reply published: the comment pingback with its result code (0 on success). */
    fun reportPublishFailure(failReason: Int) = CommentFailedLogger(failReason).report()

    fun reportPublishSuccess(failReason: Int) = reportPublishFailure(failReason)

    fun onReplyFailed(failReason: Int) = reportPublishFailure(failReason)

    fun onReplySuccess(failReason: Int) = reportPublishFailure(failReason)

    /** The repositories hand their requester over at start; otherwise one is created on first use. */
    fun init(requester: Requester) {
        this.requester = requester
    }

    fun getRequester(): Requester? = requester ?: Requester.create().also { requester = it }

    fun getDevRequester2(): DevStatisticsRequester = DevStatisticsProvider()

    fun recordElapsedStart() {
        elapsedStartTime = ClickUtils.getElapsedRealtime()
    }

    /**
     * Builds the params with justBuildParams and sends them as one pingback of the given type.
     */
    fun buildAndSendPingback(type: Int = 0, justBuildParams: MutableMap<String, Any?>.() -> Unit) {
        val params = mutableMapOf<String, Any?>()
        params.justBuildParams()
        send(params, type)
    }

    /**
     * The same as buildAndSendPingback, for fillers that take the map as their argument.
     */
    fun dispatchBuiltPingback(type: Int = 0, fillParams: (MutableMap<String, Any?>) -> Unit) {
        val params = mutableMapOf<String, Any?>()
        fillParams(params)
        send(params, type)
    }

    fun sendPingback(type: Int = 0, params: (MutableMap<String, Any?>) -> Unit) = dispatchBuiltPingback(type, params)

    private fun send(params: Map<String, Any?>, type: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            executePingback(params.filterValues { it != null }, type)
        }
    }

    /**
     * Stores the merged params; type 1 goes to the act endpoint, every other type to pingback.
     */
    fun dispatchPingback(params: Map<String, String>, type: Int) {
        PingbackStore.write(Gson().toJson(params), if (type == 1) "act" else "pingback")
    }

    fun submitClickStatistic(statistic: ClickStatistic, extras: Map<String, Any?> = emptyMap()) {
        ClickStatisticReporter(statistic, HashMap(extras))()
    }

    fun submitDisplayPageStatistic(statistic: DisplayPageStatistic, extras: Map<String, Any> = emptyMap()) {
        PageDisplayTask(statistic, null, extras)()
    }

    fun logBlockDisplay(statistic: DisplayBlockStatistic, extras: Map<String, Any?> = emptyMap()) {
        Logger2.debug(StatisticsReporter::class.java, "onBlockDisplay, pageId: ${statistic.pageId}, block: ${statistic.block}")
        buildAndSendPingback(1, StatisticParamsBuilder(statistic, HashMap(extras)))
    }

    /** The names StatisticsRepo's callers use for the three reports above. */
    fun onClickView(statistic: ClickStatistic, extras: Map<String, Any?> = emptyMap()) =
            submitClickStatistic(statistic, HashMap(extras))

    @Suppress("UNCHECKED_CAST")
    fun onPageDisplay(statistic: DisplayPageStatistic, extras: Map<String, Any?> = emptyMap(), recommendInfo: RecommendInfo? = null) =
            PageDisplayTask(statistic, recommendInfo, extras.filterValues { it != null } as Map<String, Any>)()

    fun onBlockDisplay(statistic: DisplayBlockStatistic, extension: Map<String, Any?> = emptyMap()) =
            logBlockDisplay(statistic, extension)

    fun submitFileStatistic(statistic: FileStatistic) {
        FileStatisticReporter(statistic)()
    }

    /** The upload pingback of one file sent by the local-media uploader (UploadCallback): its file id. */
    fun submitFeedEvent(fileId: String) = buildAndSendPingback(-1) { put("fileid", fileId) }

    fun submitPublishStatistic(statistic: PublishStatistic) {
        PublishStatisticReporter(statistic)()
    }

    /** The first report of a process: the start pingback with the device's permissions. */
    fun triggerFirstLaunchReport() {
        GlobalScope.launch(Dispatchers.IO) { pingbackStartupInfo() }
    }

    fun submitAppStartReport() {
        StartupAction2()
    }

    /** Counts the foreground time in the background until the app goes to the background. */
    fun getBackgroundJob(): Job? {
        usageJob?.cancel()
        usageJob = GlobalScope.launch(Dispatchers.IO) { appUsageTimeJob(this@StatisticsReporter) }
        return usageJob
    }

    /** Run by appUsageTimeJob every ten seconds: posts the day's usage time once it is due. */
    fun backgroundJob() {
        GlobalScope.launch(Dispatchers.IO) { postAppUsageTimeJob() }
    }

    fun submitAppExitReport() {
        usageJob?.cancel()
        usageJob = null
        PrefSettings.PINGBACK_APP_ELAPSED_TIME = ClickUtils.getElapsedRealtime() - elapsedStartTime
    }

    /** The fields every pingback carries (executePingback merges them under its own params). */
    val pingback: Map<String, String>
        get() = mapOf(
                "p1" to "2_22_270",
                "u" to DeviceInfoHelper.getQiyiId(),
                "pu" to (PassportUtils.getUserId() ?: ""),
                "mkey" to ChannelProperties.getChannelKey(),
                "v" to "2.7.1",
                "net" to resolveNetworkType(AppContext).toString(),
                "de" to getDeviceEnv(),
                "rn" to randomId.toString())

    fun resolveNetworkType(context: Context): Int = NetworkUtils2.getNetworkType(context)

    /** This session's key, sent as the "de" header of every API call (TracerInterceptor). */
    fun getDeviceEnv(): String = KeyProvider()

    /** The login report, sent once the user has logged in. */
    fun submitPendingReport() = LoginStatReporter()

    fun onLoginSuccess() = submitPendingReport()

    fun onAppToForeground(context: Context) = AppForegroundAction()

    fun onAppToBackground() = submitAppExitReport()

    /** The crash-reporting start pingback, sent once a start. */
    fun getSinglePingbackJob(): Job = GlobalScope.launch(Dispatchers.IO) { pingbackXCrashStartupInfo() }

    /** A little after the start, the usage time left from the last run is posted once it is due. */
    fun getDelayedReportJob(): Job = GlobalScope.launch(Dispatchers.IO) {
        delay(TimeUnit.SECONDS.toMillis(10L))
        postAppUsageTimeJob()
    }

    /** The usage time is counted per day: a start on another day than the last one begins at 0. */
    fun triggerDayChange() {
        if (!isSameDay(PrefSettings.STATS_LAST_LAUNCH_TIME, System.currentTimeMillis())) {
            PrefSettings.STATS_APP_USAGE_TIME_BY_DAY = 0L
        }
    }

    fun triggerRestartReport() {
        PrefSettings.STATS_LAST_LAUNCH_TIME = System.currentTimeMillis()
    }

    private fun isSameDay(a: Long, b: Long): Boolean {
        val ca = Calendar.getInstance().apply { timeInMillis = a }
        val cb = Calendar.getInstance().apply { timeInMillis = b }
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR)
    }
}
