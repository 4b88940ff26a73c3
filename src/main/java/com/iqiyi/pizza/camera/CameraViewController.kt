/*
 * Holds the shared state of one camera shooting session: the list of recorded video segments, the
 * camera id, the recording and switching flags, a countdown value and the beauty, face and filter
 * choices, most of them exposed as LiveData for the screen and its panels. Each instance creates
 * its own randomly named folder under the movies directory, and appendNewSegment puts every new
 * segment file there. To change the segment list, the code copies it, edits the copy and assigns
 * it back, so observers receive a new list. File deletions are queued on one background thread
 * through runAsync, while list updates take effect at once on the caller's thread.
 */
package com.iqiyi.pizza.camera

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.VideoSegment
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.ensureDirectory
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.toReversePath
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * [CameraActivity] 页面数据控制器。<Br>
 * 用于: [CameraActivity] 获取数据和多个片段之间共享数据。
 */
class CameraViewController : ViewController() {

    /**
     * 后台文件操作所用的单线程调度器
     */
    private val scope: CoroutineDispatcher = newSingleThreadContext(javaClass.name)

    /**
     * 视频片段存储目录
     */
    private val videoDir: String = AppDirectories.getMoviesDir(AppContext.sharedInstance).let {
        // The folder name is a random UUID with its dashes removed, so each controller gets a
        // separate folder for its segments.
        val dir = "$it/${UUID.randomUUID().toString().filterNot { c -> c == '-' }}"
        Logger2.debug(dir.javaClass, "videoDir: $dir")
        // The folder is created here during construction, before any segment is appended.
        MediaFileUtils.createDirectory(dir)
        File(dir).ensureDirectory()
        dir
    }

    /**
     * 视频片段
     */
    private val segments = MutableLiveData<List<VideoSegment>>()

    /**
     * Backing value for observableCameraId, which reloads it from PrefSettings.CAMERA_LAST_ID on
     * every read.
     */
    private val cameraId = MutableLiveData<Int>()

    /**
     * Recording state exposed to observers by getRecordingState; it starts false, and setRecording
     * does not change it.
     */
    private val recordingFlag = MutableLiveData<Boolean>()

    private val cameraSwitching = MutableLiveData<Boolean>()

    /**
     * Plain flag read by getIsRecording and written by setRecording; removeLastSegment also resets
     * it.
     */
    private var recording: Boolean = false

    /**
     * Timestamp pattern down to milliseconds, used as the prefix of each segment file name.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())

    /**
     * Assigned in the init block below, which runs after the property initializers above it and
     * sets it to true.
     */
    private var ready: Boolean

    val countdownValue: MutableLiveData<Int> = MutableLiveData()

    /**
     * The beauty, thin face and filter choices of this shooting session, shared with the panels.
     */
    val beautyLevel: MutableLiveData<Int> = MutableLiveData()
    val faceLevel: MutableLiveData<Int> = MutableLiveData()
    val filterIndex: MutableLiveData<Int> = MutableLiveData()

    fun updateBeautyLevel(level: Int) {
        beautyLevel.value = level
    }

    fun updateFaceLevel(level: Int) {
        faceLevel.value = level
    }

    fun updateFilterIndex(index: Int) {
        filterIndex.value = index
    }

    val isReady: Boolean
        get() = this.ready

    fun getIsRecording(): Boolean {
        return this.recording
    }

    fun getRecordingState(): MutableLiveData<Boolean> {
        return this.recordingFlag
    }

    fun getSwitchingState(): MutableLiveData<Boolean> {
        return this.cameraSwitching
    }

    fun setRecording(flag: Boolean) {
        this.recording = flag
    }

    fun setReady(flag: Boolean) {
        this.ready = flag
    }

    /**
     * Seeds segments, recordingFlag, cameraSwitching and countdownValue so their observers get a
     * value on first subscription; cameraId and the three effect settings are left unset.
     */
    init {
        this.segments.value = mutableListOf()
        this.recordingFlag.value = false
        this.cameraSwitching.value = false
        this.countdownValue.value = 0
        this.ready = true
    }

    /**
     * 清理已经生成的视频文件，并清空 [segments]。
     */
    fun clearSegmentFiles() {
        // The list is emptied at once on the caller's thread, and the files are deleted later on
        // the background thread.
        segments.value = getSegmentsCopy().apply { clear() }
        runAsync {
            runCatching {
                // Only the folder's contents are removed and the folder stays, so new segments can
                // still be written into it.
                File(videoDir).let { videoDirRef ->
                    if (videoDirRef.isDirectory) {
                        videoDirRef.listFiles().forEach {
                            it.deleteRecursively()
                        }
                    }
                }
            }.onFailure {
                // A failure during deletion is logged here and is not passed to the caller.
                Logger2.error(CameraViewController::class.java, "runSafe", it)
            }
        }
    }

    /**
     * 删除全部片段的视频文件 ([segments.value] 将会被清空).
     */
    fun removeVideoDir() {
        segments.value = getSegmentsCopy().apply { clear() }
        // Unlike clearSegmentFiles, this deletes the folder itself, and nothing in this class
        // recreates it.
        runAsync { File(videoDir).deleteRecursively() }
    }

    /**
     * 最后一段视频路径
     */
    fun getLatestVideoPath(): String {
        // When there are no segments, one is created first, so last() below has an element to
        // return.
        if (getSegmentsCopy().isEmpty()) {
            appendNewSegment()
        }
        return getSegmentsCopy().last().path
    }

    val segmentsLiveData: MutableLiveData<List<VideoSegment>>
        get() = this.segments

    val observableCameraId: MutableLiveData<Int>
        get() {
            // Each read reloads the last saved id from preferences, replacing any value set
            // directly on the LiveData.
            cameraId.value = PrefSettings.CAMERA_LAST_ID
            Logger2.debug(this@CameraViewController::class.java, "observableCameraId, get: ${cameraId.value}")
            return cameraId
        }

    /**
     * 获取当前保留的视频片段拷贝。
     */
    fun getSegmentsCopy(): MutableList<VideoSegment> {
        // Returns a new mutable list, so callers can edit it without changing the LiveData value;
        // a null value yields an empty list.
        return segments.value?.toMutableList() ?: mutableListOf()
    }

    /**
     * 创建一个新的视频片段
     */
    fun appendNewSegment() {
        val videoSegmentsRef = getSegmentsCopy()
        // The new index equals the number of segments already held; with two segments, the new
        // file name ends in "-2.mp4".
        val index = videoSegmentsRef.size
        val segmentFile = File(videoDir, "${dateFormat.format(Date())}-$index.mp4")
        videoSegmentsRef.add(
            VideoSegment(segmentFile.absolutePath, toReversePath(segmentFile.absolutePath),
                    3, false, false))
        // Assigning the edited copy back notifies observers of the longer list.
        segments.value = videoSegmentsRef
    }

    fun removeLastSegment(keepVideo: Boolean) {
        val videoSegmentsRef = getSegmentsCopy()
        if (videoSegmentsRef.isNotEmpty()) {
            if (!keepVideo) {
                // The last segment is captured before the async block, so the deletion targets
                // this entry even if the list changes later.
                val lastVideoSegmentRef = videoSegmentsRef.last()
                runAsync {
                    // Both the reversed file and the main file are deleted; when keepVideo is
                    // true, the files stay and only the list entry is dropped.
                    File(lastVideoSegmentRef.reversePath).delete()
                    File(lastVideoSegmentRef.path).delete()
                }
            }
            segments.value = videoSegmentsRef.dropLast(1)
        }
        // This runs even when the list was empty, so the plain recording flag is false after every
        // call.
        recording = false
    }

    fun setCameraId(cameraId: Int) {
        // Reading observableCameraId first loads the stored id, and then the new id replaces it;
        // the preference is written afterwards, so the next read returns the new id.
        observableCameraId.value = cameraId
        PrefSettings.CAMERA_LAST_ID = cameraId
    }

    /**
     * 异步调用，异步调用函数。
     */
    private fun runAsync(handler: () -> Unit): Job {
        // Every job shares one single-thread dispatcher, so deletions run one at a time in the
        // order they were submitted. The debug log in also() runs on the calling thread right
        // after launch, so it names the caller's thread, not the worker's.
        return GlobalScope.launch(scope) {
            handler()
        }.also { _ ->
            Logger2.debug(this@CameraViewController::class.java,
                    "asyncCommand @ ${Thread.currentThread().name}")
        }
    }

    companion object
}
