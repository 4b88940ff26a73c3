/*
 * Holds the state behind a music-picking screen and exposes it through MutableLiveData fields that
 * a view observes. Three list sources feed it: a tag page (requestAudios), a recent top list
 * (refreshList) and a liked list (loadMoreList). Each source hands this controller to a coroutine
 * class that reads and writes its paging fields. Downloads go through FileDownloader with a
 * MusicDownloadListener that holds this controller, and the download coroutine classes reach the
 * controller through that listener's controller property. Two Timers run one-shot 5000 ms tasks,
 * and each new task replaces any pending one of its kind.
 */
package com.iqiyi.pizza.music

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.download.FileDownloader
import com.iqiyi.pizza.app.event.AudioTaggedItem
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.AudioTag
import com.iqiyi.pizza.data.model.MusicInfo
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.AudioRepo
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.Timer
import java.util.TimerTask

abstract class MusicViewController : ViewController(), EventSubscriber {

    companion object {
        /**
         * Page size passed to every tag-page request.
         */
        private const val MUSIC_ITEM_CNT = 20
        /**
         * Both delays are in milliseconds: 5 * 1000 = 5000 ms.
         */
        private const val MUSIC_PREPARING_TIME = 5 * 1000L
        private const val MUSIC_USE_TIME = 5 * 1000L
    }

    /**
     * Written only by playMusic.
     */
    var currentMusic: MusicInfo? = null
        private set
    var selectedMusic: MusicInfo? = null
    /**
     * Holds the last MusicInfo passed to convertToAudio. This class writes it but never reads it.
     */
    private var lastMusicInfo: MusicInfo? = null
    var sourcePage = ""

    var keyword: String? = ""
    private var useTask: TimerTask? = null
    private var delayTask: TimerTask? = null

    internal var offset = 0L

    /**
     * Resolved once at construction. convertToAudio looks for already-downloaded files here.
     */
    private val musicDir = AppDirectories.getMusicDir(AppContext.sharedInstance).absolutePath

    private val downloadListener = MusicDownloadListener(this)
    /**
     * Each Timer runs its tasks on its own background thread, so task bodies do not run on the
     * main thread.
     */
    private val delayTimer = Timer()
    private val useTimer = Timer()

    /**
     * Lists start empty rather than null. resetAndLoad clears audioListLiveData's list in place.
     */
    val tagsLiveData = MutableLiveData<List<AudioTag>>().apply { value = ArrayList() }
    val audioListLiveData = MutableLiveData<MutableList<Audio>>().apply { value = ArrayList() }
    val recommendLiveData = MutableLiveData<List<Audio>>().apply { value = ArrayList() }
    val refreshLiveData = MutableLiveData<Resource<List<Audio>>>()
    val loadMoreLiveData = MutableLiveData<Resource<List<Audio>>>()
    val listLiveData = MutableLiveData<Resource<List<Audio>>>()

    /**
     * Set to true when a download completes or fails.
     */
    val collectStateLiveData = MutableLiveData<Boolean>()
    /**
     * Receives the list position and the MusicInfo with its collected flag reverted after a failed
     * like request.
     */
    val collectResultLiveData = MutableLiveData<Pair<Int, MusicInfo>>()
    val selectedAudioLiveData = MutableLiveData<Audio>()

    /**
     * Carries string resource ids, not text.
     */
    val toastLiveData = MutableLiveData<Int>()

    var requesting = false
    var loadMoreEnabled = true
    var refreshEnabled = true
    var likeEnabled = true

    var fileCached = false
    /**
     * Reset to false and downloading set to true each time a real download starts. Cached files
     * change neither flag.
     */
    internal var downloadFinished = false
    var downloading = false
    /**
     * The listener passed to the latest downloadMusic call, which may be null.
     */
    internal var downloadCallback: MusicAdapter.MusicListener? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAudioUpdatedEvent(event: AudioTaggedItem) {
        // Events whose tag equals this controller's uuid are skipped. Of the remaining events,
        // only AudioItem updates selectedAudioLiveData.
        if (event.tag == uuid) {
            return
        }
        if (event is AudioTaggedItem.AudioItem) {
            selectedAudioLiveData.value = event.audio
        }
    }

    /**
     * On a non-success response, tagsLiveData keeps its previous value.
     */
    fun loadTags() = launchOnMain {
        val resource = withContext(Dispatchers.IO) {
            AudioRepo.instance.getAudioTagList()
        }

        if (resource is PizzaSuccess) {
            // A pseudo-tag with id -1 is always placed first. If the response has null data, the
            // list holds only this tag.
            val collectTag = AudioTag(-1, "我喜欢")
            val dataList: MutableList<AudioTag> = ArrayList()
            dataList.add(0, collectTag)
            dataList.addAll(resource.data.orEmpty())
            tagsLiveData.value = dataList
        }
    }

    /**
     * Cancels any pending use task without scheduling a new one.
     */
    fun cancelUseTimer(){
        scheduleUseTask(false)
    }

    fun loadNextPage() {
        // pageOffset is what requestAudios receives as its tagId, so this re-requests the current
        // tag starting from the stored cursor.
        requestAudios(pageOffset, MUSIC_ITEM_CNT, cursor)
    }

    /**
     * Returns whether a liked-list load was started. It returns false once loadMoreEnabled has
     * been switched off.
     */
    fun loadMoreAudios(): Boolean {
        if (loadMoreEnabled) {
            loadMoreList(loadMoreLiveData)
            return true
        }
        return false
    }

    fun refreshAudios(): Boolean {
        if (refreshEnabled) {
            refreshList(refreshLiveData)
            return true
        }
        return false
    }

    fun restartLoadMore() {
        // A null cursor makes the liked list load again from its first page.
        lastCursor = null
        loadMoreEnabled = true
        loadMoreList(loadMoreLiveData)
    }

    fun restartRefresh() {
        offset = 0
        refreshEnabled = true
        refreshList(refreshLiveData)
    }

    /**
     * Stores the tag id in pageOffset for later loadNextPage calls. It drops the cursor so the
     * first page is loaded. The list is cleared in place, so observers are not notified until new
     * data is set.
     */
    fun resetAndLoad(offset: Long){
        pageOffset = offset
        cursor = null
        audioListLiveData.value?.clear()
        requestAudios(offset, MUSIC_ITEM_CNT, cursor)
    }

    internal var lastCursor: Long? = null
    private var pageOffset = 0L
    internal var cursor: Long? = null

    /**
     * Shares the instance lock with scheduleDelayTask. Any pending use task is cancelled first, so
     * at most one is pending. For example, two calls 3 s apart leave one task that fires 5 s after
     * the second call.
     */
    @Synchronized
    fun scheduleUseTask(starttimer: Boolean = true) {
        Logger2.debug(javaClass, "TimerTask ------- $starttimer")
        useTask?.cancel()
        if (starttimer) {
            useTask = UseBtnTimerTask(this)
            useTimer.schedule(useTask, MUSIC_USE_TIME)
        }
    }

    /**
     * Same replace-then-schedule rule as scheduleUseTask, using the delay timer.
     */
    @Synchronized
    fun scheduleDelayTask(starttimer: Boolean = true) {
        Logger2.debug(javaClass, "TimerTask ------- $starttimer")
        delayTask?.cancel()
        if (starttimer) {
            delayTask = PostDelayTask(this)
            delayTimer.schedule(delayTask, MUSIC_PREPARING_TIME)
        }
    }

    fun reportMusicEdit(music: MusicInfo, position: Int) {
        PingbackReporter.reportPageBlockS(sourcePage, getActionName(position), "music_ve", music.musicId.toString())
    }

    fun reportMusicUse(music: MusicInfo, position: Int) {
        PingbackReporter.reportPageBlockS(sourcePage, getActionName(position), "use_music", music.musicId.toString())
    }

    fun reportMusicClick(music: MusicInfo, position: Int) {
        // Positions map to blocks: 0 is the hot list, 1 the liked list, 4 the recommend block, and
        // any other position the category block.
        when (position) {
            0 -> PingbackReporter.reportPageBlockS(sourcePage, "music_hotlist", "hotmusic_item", music.musicId.toString())
            1 -> PingbackReporter.reportPageBlockS(sourcePage, "music_likelist", "likemusic_item", music.musicId.toString())
            4 -> PingbackReporter.reportPageBlockS(sourcePage, "music_reblk", "music_item", music.musicId.toString())
            else -> PingbackReporter.reportPageBlockS(sourcePage, "music_cateblk", "music_item", music.musicId.toString())
        }
    }

    fun fetchAudios(context: Context?, key: String, offset : Long?) {
        // Search results are delivered to SearchCallback, which holds this controller, rather than
        // returned from this method.
        val callback = SearchCallback(this, context, context)
        PizzaRepo.search(key, offset, "audio", callback)
    }

    /**
     * The tag's page goes to audioListLiveData; cursor and likeEnabled follow the response.
     */
    private fun requestAudios(tagId: Long, pageSize: Int, cursor: Long?) = launchOnMain {
        FetchListByTagIdCoroutine(this@MusicViewController, tagId, pageSize, cursor).run()
    }


    fun collectAudio(position: Int, music: MusicInfo, isLike: Boolean) = launchOnMain {
        Logger2.debug(javaClass, (if (isLike) "like" else "unlike") + " audio id: " + music.musicId)
        // Runs in launchOnMain's context; no dispatcher switch is made here.
        val response = AudioRepo.instance.setAudioLiked(music.musicId, isLike)

        var resTip = R.string.music_collect_success
        if (response is PizzaSuccess) {
            // On success, the toast follows music.collected as it already stands: true gives the
            // collect message, and false or null gives the uncollect message.
            resTip = if (music.collected == true) {
                R.string.music_collect_success
            } else {
                R.string.music_uncollect_success
            }
            toastLiveData.value = resTip
        } else if (response is PizzaFailure) {
            // Reverts the flag the caller set, and null counts as false. For example, true becomes
            // false and (position, music) is posted so the row can be redrawn.
            music.collected = !(music.collected ?: false)
            collectResultLiveData.postValue(Pair(position, music))

            if (music.collected != null) {
                toastLiveData.value = R.string.music_bad_network
            }
        } else if (response is PizzaError) {
            music.collected = !(music.collected ?: false)
            collectResultLiveData.postValue(Pair(position, music))
            toastLiveData.value = R.string.music_bad_network
        }
    }

    /**
     * The latest listener replaces any earlier one, even when the file is already cached.
     */
    fun downloadMusic(musicUrl: String, fileName: String, cacheDir: String, destDir: String, v: MusicAdapter.MusicListener?) {
        downloadCallback = v
        // A non-empty copy in destDir counts as cached; otherwise download into cacheDir
        if (MediaFileUtils.isFileInDir(fileName, destDir) && MediaFileUtils.getFileSize(destDir + File.separator + fileName) != 0L) {
            fileCached = true
        } else {
            fileCached = false
            downloadFinished = false
            downloading = true
            try {
                // Exceptions thrown by the call itself are printed and not rethrown.
                FileDownloader.download(musicUrl, cacheDir, fileName, 5 * 1000L, downloadListener)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Records the music and whether its file is cached. This is the only place currentMusic is
     * set.
     */
    fun playMusic(playMusic: MusicInfo, fileCached: Boolean) {
        currentMusic = playMusic
        this.fileCached = fileCached
    }

    /**
     * Null usedCount becomes 0 and null collected becomes false. The returned path is set only
     * when a file named after the music id exists in musicDir. For example, id 42 gives musicDir +
     * "/42", and otherwise the path is null.
     */
    fun convertToAudio(mi: MusicInfo): Pair<Audio, String?> {
        val usedcnt = mi.usedCount ?: 0L
        val collected = mi.collected ?: false
        val bean = Audio(id = mi.musicId, singer = mi.author, coverUrl = mi.coverUrl, audioUrl = mi.musicUrl, name = mi.name, usedCount = usedcnt, collected = collected, state = mi.state)
        val fName = "" + mi.musicId
        var path: String? = null
        if (MediaFileUtils.isFileInDir(fName, musicDir)) {
            path = musicDir + File.separator + fName
        }
        lastMusicInfo = mi
        return Pair(bean, path)
    }

    fun reportLikeClick(music: MusicInfo, position: Int) {
        // Uses the same position-to-block mapping as reportMusicClick. Position 1 reports only an
        // unlike when the item is collected, and every other position goes through
        // reportLikeAction.
        when (position) {
            0 -> reportLikeAction(music, "music_hotlist")
            1 -> {
                if (music.collected == true) {
                    //取消收藏
                    PingbackReporter.reportPageBlockS(sourcePage, "music_likelist", "music_ulike", music.musicId.toString())
                }
            }
            4 -> reportLikeAction(music, "music_reblk")
            else -> reportLikeAction(music, "music_cateblk")
        }
    }

    private fun reportLikeAction(music: MusicInfo, block: String) {
        // Only an explicit false is reported, so a null collected flag sends nothing.
        if (music.collected == false) {
            PingbackReporter.reportPageBlockS(sourcePage, block, "music_like", music.musicId.toString())
        }
    }

    /**
     * Shared by reportMusicEdit and reportMusicUse. The mapping matches the blocks used in
     * reportMusicClick.
     */
    fun getActionName(position: Int): String {
        when (position) {
            0 -> return "music_hotlist"
            1 -> return "music_likelist"
            4 -> return "music_reblk"
            else -> return "music_cateblk"
        }
    }

    /**
     * refreshList loads the recent top list (paged by offset, more pages while refreshEnabled);
     * loadMoreList loads the liked list (paged by lastCursor, more pages while loadMoreEnabled).
     */
    private fun refreshList(resultLiveData: MutableLiveData<Resource<List<Audio>>>) = launchOnMain {
        FetchRecentTopListCoroutine(this@MusicViewController, resultLiveData).run()
    }

    private fun loadMoreList(resultLiveData: MutableLiveData<Resource<List<Audio>>>) = launchOnMain {
        FetchFavoriteListCoroutine(this@MusicViewController, resultLiveData).run()
    }

}
