/*
 * Plays one or more local videos through an editor player so they can be trimmed, then encodes
 * them into a single file and hands it to the edit-preview screen. onCreate reads the launch
 * extras and sizes the encoder and player view from the videos' dimensions. It then builds a
 * message handler, initializes the EditorPlayerController with every video as material, and starts
 * a PlaybackTimer; onResume opens a single- or multi-video cut dialog 300 ms later. Export stops
 * playback, detaches the render surface and encodes to the first segment's path. Editor callbacks
 * reach onEditorStateChanged, which reports progress and, on completion, stores the encoded file
 * as the pending edit and opens the preview.
 */
package com.iqiyi.pizza.edit.videocut

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.cache2.MvDataObservable
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.camera.view.EncodeProgressDialog
import com.iqiyi.pizza.data.constants.AppDefaults
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.edit.videocut.dialog.MultiVideoCutDialog
import com.iqiyi.pizza.edit.videocut.dialog.SingleVideoCutDialog
import com.iqiyi.pizza.preview.EditPreviewActivity
import com.iqiyi.pizza.preview.EditSource
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.copyList
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.setPlaySpeedLevel
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.getParentDir
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.PackageUtils
import com.iqiyi.pizza.util2.VideoEditUtils
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.EditorPlayerController
import com.iqiyi.pizza.videoedit.MediaUtils
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType
import com.iqiyi.pizza.videoedit.digest.PlaybackTimer
import kotlinx.android.synthetic.main.activity_cut_local_video.*
import java.io.File
import java.lang.ref.WeakReference
import android.widget.ImageView

/**
 * The single- and multi-cut controllers come from the view model and are fetched lazily, so each
 * exists only once first used.
 */
class CutLocalVideoActivity : BaseLifecycleActivity<CutLocalVideoViewModel>() {

    /**
     * Everything here is static: thumbnailsPerMinute and exportStartTime are shared by all
     * instances, and the accessor functions take the activity explicitly so classes holding it can
     * read or drive its private state.
     */
    companion object {
        // 一分钟几帧
        private var thumbnailsPerMinute = 8

        fun getEditorPlayerController(activity: CutLocalVideoActivity): EditorPlayerController = activity.editorPlayerController

        fun getLocalVideos(activity: CutLocalVideoActivity): MutableList<VideoEditModel> = activity.localVideos

        fun setLocalVideos(activity: CutLocalVideoActivity, videos: List<VideoEditModel>) {
            activity.localVideos = videos.toMutableList()
        }

        fun getMultiCutViewController(activity: CutLocalVideoActivity): MultiCutViewController = activity.multiCutController

        fun getSingleCutViewController(activity: CutLocalVideoActivity): SingleCutViewController = activity.singleCutController

        fun getPreviewWidth(activity: CutLocalVideoActivity): Int = activity.previewWidth

        fun getPreviewHeight(activity: CutLocalVideoActivity): Int = activity.previewHeight

        fun getProgressDialog(activity: CutLocalVideoActivity): EncodeProgressDialog? = activity.progressDialog

        /** A new cut drops the finished export, so the next export encodes again. */
        fun setExportFinished(activity: CutLocalVideoActivity, finished: Boolean) {
            activity.gotoEncodePreview = finished
        }

        fun callLoadEditorVideos(activity: CutLocalVideoActivity) = activity.loadEditorVideos()

        fun callShowSingleCutDialog(activity: CutLocalVideoActivity) = activity.showSingleCutDialog()

        fun callShowMultiCutDialog(activity: CutLocalVideoActivity) = activity.showMultiCutDialog()

        fun callStartExport(activity: CutLocalVideoActivity) = activity.startExport()

        /**
         * Static, so a second instance of the activity overwrites the value written by the first.
         */
        private var exportStartTime = 0L

        /**
         * The extra keys must match readIntentExtras, which reads the music back with
         * getSerializableExtra and the topic with getParcelableExtra.
         */
        fun start(activity: AppCompatActivity, localVideos: ArrayList<VideoEditModel>, duration: Long,
                  preselectedMusic: MusicModel?, topic: Topic?, fromCoshoot: Boolean) {
            val intent = Intent(activity, CutLocalVideoActivity::class.java).apply {
                putParcelableArrayListExtra("local_video", localVideos)
                putExtra("video_duration", duration)
                putExtra("preselected_music_path", preselectedMusic)
                putExtra("usr_topic", topic)
                putExtra("from_coshoot", fromCoshoot)
                if (activity !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
        }
    }

    override fun getViewModelClass(): Class<CutLocalVideoViewModel> = CutLocalVideoViewModel::class.java

    /**
     * Created by SegmentCutViewControllerProvider on first access; its first segment path and
     * speed decide the encode directory, bitrate and export target.
     */
    private val viewController: SegmentCutViewController by lazy(SegmentCutViewControllerProvider(this))

    private val multiCutController: MultiCutViewController by lazy {
        viewModel.getController(MultiCutViewController::class.java)
    }

    private val singleCutController: SingleCutViewController by lazy {
        viewModel.getController(SingleCutViewController::class.java)
    }


    // 编辑器播放器尺寸
    private var previewWidth = 640
    /**
     * Defaults only; adjustPlayerSize replaces both with screen-fitted values before the player
     * view is laid out.
     */
    private var previewHeight = 640
    // 编辑器编码尺寸
    private var encodeWidth = 720
    /**
     * Overwritten by adjustPlayerSize and rounded to even numbers before initEditor passes them to
     * the editor.
     */
    private var encodeHeight = 1280

    /**
     * Assigned only in initEditor after the video list is found non-empty; onDestroy checks
     * initSuccess before touching it.
     */
    internal lateinit var editorPlayerController: EditorPlayerController

    /**
     * Stopped in onPause and onDestroy and restarted in onResume, so progress polling follows the
     * activity's visibility.
     */
    private var progressTimer: PlaybackTimer? = null

    // 编辑器是否初始化成功
    private var initSuccess = false

    /**
     * Assigned in initHandler, which onCreate calls before initEditor, so it exists before the
     * editor listener can post to it.
     */
    private lateinit var mainHandler: Handler
    // 当前进度状态
    internal var progressState = ProgressType.PROGRESS_NONE
    // 当前播放器状态
    internal var playerState: PlayState = PlayState.Prepared
    // 是否正在导出
    private var canExport = false

    // 待剪辑的本地视频
    internal var localVideos = mutableListOf<VideoEditModel>()

    /**
     * These getters expose the layout views to classes that receive the activity.
     */
    internal val playBtn: ImageView
        get() = cut_btn_play

    internal val playView: TextureView
        get() = player_view
    // 导出路径
    private var encodeTo:String? = null

    private var preselectedMusic: MusicModel? = null

    private var topic: Topic? = null

    private var fromCoshoot = false

    /**
     * Parent directory of the first segment plus a trailing separator, passed to the editor on
     * initialize.
     */
    private var encodeDir = ""

    /**
     * Set when an encode completes; while true, startExport skips encoding and goes straight to
     * gotoEditPreview.
     */
    private var gotoEncodePreview = false

    /**
     * Both dialogs are created once by their show methods and reused; updateCutProgress forwards
     * seek positions to the one matching the video count.
     */
    private var singleCutDialog: SingleVideoCutDialog? = null

    private var multiCutDialog: MultiVideoCutDialog? = null

    /**
     * Set by startExport after it detaches the surface; onResume then restarts the player and
     * reattaches a surface, unless an encode is running.
     */
    private var deferDraw = false

    /**
     * Dropped in onDestroy so the activity no longer holds the dialog.
     */
    internal var progressDialog: EncodeProgressDialog? = null

    // 视频总时长
    private var videoTotalDuration: Long = 0
    // 进度条步长
    private var thumbnailsPerPage: Int = 11

    /**
     * While false, every onResume posts PostLoadRunnable again after 300 ms.
     */
    internal var cutDialogShown = false

    /**
     * Both are reset by loadEditorVideos; duration is the editor's total after all materials are
     * added.
     */
    private var renderPos = 0

    private var duration = 0

    /**
     * Back never leaves directly: the confirm dialog runs ActivityActionRunnable on confirm and
     * does nothing on cancel.
     */
    override fun onBackPressed() {
        DialogFactory(this)
                .showConfirmDialog(getString(R.string.video_cut_exit_title),
                        getString(R.string.common_confirm), getString(R.string.common_cancel),
                        ActivityActionRunnable(this),
                        {})
    }

    /**
     * Exposes the default back handling, which the override above otherwise replaces.
     */
    internal fun invokeSuperOnBackPressed() = super.onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_cut_local_video)

        // Order matters: adjustPlayerSize needs the list read here and sets the speed and encode
        // sizes initEditor uses, and initHandler must run before initEditor starts the editor.
        readIntentExtras()
        adjustPlayerSize()
        initHandler()
        initEditor()
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()

        // initSuccess stays false when initEditor returned early on an empty list; the controller
        // was then never assigned, so nothing is released.
        if (initSuccess) {
            editorPlayerController.stop()
            editorPlayerController.uninitialize()
            mainHandler.removeCallbacksAndMessages(null)
            progressTimer?.stop()
            progressDialog = null
        }
    }

    /**
     * The screen may sleep again while paused, and both playback and progress polling pause with
     * the activity.
     */
    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        editorPlayerController.pause()
        progressTimer?.stop()
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Statistics differ for one video versus several; an empty list takes the several-videos
        // branch.
        if (localVideos.size == 1) {
            PageStatisticReporter.reportUploadHp("edit_video")
            DisplayBlockReporter.reportEditVideo("video_title")
            DisplayBlockReporter.reportEditVideo("video_edit")
        } else {
            PageStatisticReporter.reportUploadHp("edit_videos")
            DisplayBlockReporter.reportEditVideos("videos_title")
        }

        // After an export detached the surface, rebuild playback: restart the player and wrap the
        // current texture in a new Surface if one exists. Skipped while canExport shows an encode
        // in progress.
        if (deferDraw && !canExport) {
            editorPlayerController.start()
            if (player_view.surfaceTexture != null) {
                editorPlayerController.setVideoWindow(Surface(player_view.surfaceTexture))
            }
            deferDraw = false
        }
        // Resumes only when the play button is hidden (the user has not paused) and no encode
        // runs.
        resumePlayback()

        // 延迟弹出剪辑面板
        if (!cutDialogShown) mainHandler.postDelayed(PostLoadRunnable(this), 300)

        progressTimer?.start()
    }

    /**
     * With focus, status and navigation bars are hidden in sticky immersive mode, so a swipe shows
     * them only briefly; without focus only the two hide flags remain.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView = window.decorView
        if (hasFocus) {
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    /**
     * Unless launched from coshoot, saves a draft of type 1 holding the pending edits and any
     * preselected music before opening EditPreviewActivity.
     */
    private fun gotoEditPreview() {
        Logger2.debug(CutLocalVideoActivity::class.java, "gotoEditPreview")
        if (!fromCoshoot) {
            VideoEditDraftManager.getInstance().let {
                val data = VideoEditDataModel().apply {
                    videoType = 1
                    editModelVideoList = MvDataObservable.instance.pendingEdits
                }
                it.setEditData(this, data)
                preselectedMusic?.let { music ->
                    VideoEditDraftManager.getInstance().setPreselectedMusic(this, music.toMusicEditModel())
                }
            }
        }

        Intent(this, EditPreviewActivity::class.java).apply {
            putExtra("extra_from_local_video", true)
            putExtra("preselected_music_path", preselectedMusic)
            putExtra("usr_topic", topic)
            // The source travels as an EditSource ordinal, so the receiver must map it back with
            // the same enum order.
            putExtra("extra_from", (if (fromCoshoot) EditSource.FROM_COSHOOT else EditSource.FROM_CAMERA).ordinal)
            startActivity(this)
        }

    }

    /**
     * Missing extras fall back to zero duration, an empty list and false; an empty list later
     * makes initEditor finish the activity.
     */
    private fun readIntentExtras() {
        intent?.let {
            val localVideosList: ArrayList<VideoEditModel>? =
                    it.getParcelableArrayListExtra<VideoEditModel>("local_video")
            videoTotalDuration = it.getLongExtra("video_duration", 0)
            localVideos = localVideosList?.toMutableList() ?: mutableListOf()
            preselectedMusic = it.getSerializableExtra("preselected_music_path") as MusicModel?
            topic = it.getParcelableExtra("usr_topic")
            fromCoshoot = it.getBooleanExtra("from_coshoot", false)
        }
        viewController.addSegment(3)
    }

    private fun initHandler() {
        Logger2.info(CutLocalVideoActivity::class.java, "initHandler.")
        mainHandler = Handler(CutMessageHandler(this))
    }

    /**
     * Initialize editor core and editor player.
     */
    private fun initEditor() {
        Logger2.info(CutLocalVideoActivity::class.java, "initEditor.")
        // With no videos there is nothing to play, so the activity finishes before the controller
        // exists and initSuccess stays false.
        if (localVideos.size <= 0) {
            Logger2.error(CutLocalVideoActivity::class.java, "video list size 0!")
            finish()
            return
        }

        editorPlayerController = EditorPlayerController()
        editorPlayerController.setListener(createPlayerListener())
        // orEmpty keeps a null first segment path from reaching getParentDir.
        encodeDir = getParentDir(viewController.getFirstSegmentPath().orEmpty()) + File.separator
        // The bitrate argument is the speed computed in adjustPlayerSize, or the 0x800000 fallback
        // when it is zero or negative; the last flag is true for builds that are not the online
        // package.
        editorPlayerController.initialize(this, encodeDir,
                DeviceInfoHelper.getQiyiId(),
                encodeWidth, encodeHeight, viewController.speed.takeIf { it > 0 } ?: 0x800000,
                !PackageUtils.isOnlinePackage())
        Logger2.debug(CutLocalVideoActivity::class.java,
                "cut video encode bitrate: ${viewController.speed.takeIf { it > 0 } ?: 0x800000}")
        initSuccess = true

        // The surface listener is attached before loadEditorVideos starts the player.
        player_view.surfaceTextureListener = CutSurfaceListener(this)
        loadEditorVideos()

        // Polls the controller with interval argument 50 and reports positions to
        // ProgressListener; kept so lifecycle methods can stop and restart it.
        val timer = PlaybackTimer(editorPlayerController, ProgressListener(this), 50)
        timer.start()
        progressTimer = timer
    }

    private fun createPlayerListener(): EditorCallback {
        return EditorStateListener(this)
    }

    /**
     * The branch follows progressState, which this method reads but does not set; callbacks in any
     * state other than encoding change nothing, and the merge branch is empty.
     */
    internal fun onEditorStateChanged(state: ProcessState, pos: Int) {
        when (progressState) {
            ProgressType.PROGRESS_MERGE -> {
                if (state == ProcessState.STATE_END) {

                }
            }
            ProgressType.PROGRESS_ENCODE -> {
                // Each step goes to the observable and is posted as message 3 with the position in
                // arg1, so the handler updates the UI on its own thread.
                if (state == ProcessState.STATE_PROCESS) {
                    MvDataObservable.instance.notifyProgress(pos.toDouble())
                    val msg = Message().apply {
                        what = 3
                        arg1 = pos
                    }
                    mainHandler.sendMessage(msg)
                    // Marks an encode in progress; onResume and resumePlayback read it to keep
                    // playback stopped.
                    canExport = true
                }

                // Message 2 is sent first, so it goes out even when encodeTo is null and the
                // method returns early.
                if (state == ProcessState.STATE_END) {
                    canExport = false
                    mainHandler.sendEmptyMessage(2)
                    MvDataObservable.instance.setPlaying(true)
                    val encodeToPath = encodeTo ?: return
                    val list = mutableListOf<VideoEditModel>()
                    // The encoded file becomes the only edit: start 0, type 1, size, duration and
                    // bitrate from its media info, angle 0 and speed level 3.
                    val model = VideoEditModel()

                    val mediaInfo = MediaUtils.getMediaInfo(encodeToPath)
                    model.run {
                        path = encodeToPath
                        startTime = 0
                        type = 1
                        width = mediaInfo.width
                        height = mediaInfo.height
                        duration = mediaInfo.duration.toLong()
                        bitrate = mediaInfo.bitrate
                        angel = 0
                        setPlaySpeedLevel(3)
                    }
                    list.add(model)
                    MvDataObservable.instance.pendingEdits = list
                    MvDataObservable.instance.edits = list.copyList()

                    // Recorded so a later startExport reuses this file instead of encoding again.
                    gotoEncodePreview = true
                    gotoEditPreview()
                }
            }
            else -> {}
        }
    }

    /**
     * Compute the encode and preview sizes from the videos, and lay out the player view.
     */
    private fun adjustPlayerSize() {
        // With no videos every size, thumbnailsPerPage and speed keep their previous values.
        if (localVideos.size < 1) return
        val video = localVideos[0]
        // The ratio is height over width of the displayed frame, so 90 and 270 degree angles swap
        // the sides; the +1 avoids a zero divisor for this first estimate.
        var videoRatio: Float = if (video.angel == 90 || video.angel == 270) {
            video.width.toFloat() / (video.height + 1)
        } else {
            video.height.toFloat() / (video.width + 1)
        }
        // The tallest displayed ratio across all videos wins; a video with zero displayed width is
        // skipped, and any angle other than 0 or 180 counts as rotated.
        localVideos.forEach {
            val tempWidth = if (it.angel == 0 || it.angel == 180) it.width else it.height
            val tempHeight = if (it.angel == 0 || it.angel == 180) it.height else it.width
            val tempRatio = tempWidth.let { if (it > 0) tempHeight.toFloat() / tempWidth else return@forEach }
            if (tempRatio > videoRatio) videoRatio = tempRatio
        }
        // Frames flatter than 16:9 keep width 720 and derive the height; taller ones keep height
        // 1280 and derive the width. Example: one 1920x1080 video at angle 0 gives ratio 0.5625,
        // so 720 by 405.
        if (videoRatio < 16f / 9) {
            encodeWidth = 720
            encodeHeight = (encodeWidth * videoRatio).toInt()
        } else {
            encodeHeight = 1280
            encodeWidth = (encodeHeight / videoRatio).toInt()
        }
        // Rounded down to even sizes, so 405 becomes 404.
        encodeWidth = encodeWidth / 2 * 2
        encodeHeight = encodeHeight / 2 * 2

        // The preview fills the long side of AppDefaults.ScreenSize first and shrinks when the
        // other side overflows. Example: 720x404 on a 1080-wide screen gives 1080 by 1080*404/720
        // = 606.
        if (encodeWidth > encodeHeight) {
            previewWidth = AppDefaults.ScreenSize.width
            previewHeight = previewWidth * encodeHeight / encodeWidth
            if (previewHeight > AppDefaults.ScreenSize.height) {
                previewHeight = AppDefaults.ScreenSize.height
                previewWidth = previewHeight * encodeWidth / encodeHeight
            }
        } else {
            previewHeight = AppDefaults.ScreenSize.height
            previewWidth = previewHeight * encodeWidth / encodeHeight
            if (previewWidth > AppDefaults.ScreenSize.width) {
                previewWidth = AppDefaults.ScreenSize.width
                previewHeight = previewWidth * encodeHeight / encodeWidth
            }
        }

        // One video uses the fitted size as is.
        if (localVideos.size == 1) {
            val lp = player_view.layoutParams
            lp.width = previewWidth
            lp.height = previewHeight
            player_view.layoutParams = lp
        } else {
            val point = Point()
            val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getSize(point)
            // Several videos leave the display height minus 310 dp for the player; adjust scales
            // the preview down to fit but never up, and topM centres it when it is shorter than
            // that space.
            val videoH = point.y - dpToPxInt(310)
            var adjust = videoH.toFloat() / previewHeight
            if (adjust > 1) {
                adjust = 1f
            }
            val topM = if (previewHeight < videoH) (videoH - previewHeight) / 2 else 0

            // Top is constrained to the parent (id 0), with a margin of 80 dp plus the centring
            // offset.
            val lp = player_view.layoutParams as ConstraintLayout.LayoutParams
            lp.width = (previewWidth * adjust).toInt()
            lp.height = (previewHeight * adjust).toInt()
            lp.topToTop = 0
            lp.bottomToBottom = 5
            lp.topMargin = dpToPxInt(80) + topM
            player_view.layoutParams = lp
        }

        // Under a minute, a page holds thumbnailsPerMinute frames; longer videos scale with
        // seconds, e.g. 90 s gives 90*8/60 = 12.
        thumbnailsPerPage = if (videoTotalDuration / 1000 < 60) {
            thumbnailsPerMinute
        } else {
            (videoTotalDuration / 1000 * thumbnailsPerMinute / 60).toInt()
        }
        viewController.stepIndex = thumbnailsPerPage

        // Computed from the first video alone and used as the encode bitrate in initEditor.
        viewController.speed = (VideoEditUtils.calculateEditBitrate(localVideos[0].width,
                localVideos[0].height,
                localVideos[0].bitrate,
                localVideos[0].duration,
                true))
    }

    /**
     * The play button's visibility doubles as the user-paused flag that resumePlayback reads.
     */
    private fun bindClickListeners() {
        player_view.setOnClickListener {
            editorPlayerController.pause()
            cut_btn_play.visibility = View.VISIBLE
        }
        cut_btn_play.setOnClickListener {
            cut_btn_play.visibility = View.GONE
            editorPlayerController.resume()
        }
    }

    /**
     * Stops the player, adds each video's path in list order (null paths skipped), restarts it,
     * then reads the total duration.
     */
    private fun loadEditorVideos() {
        editorPlayerController.stop()

        localVideos.forEach {
            Logger2.debug(CutLocalVideoActivity::class.java,
                    "videoEditModel path: ${it.path}")
            it.path?.let {
                editorPlayerController.addMaterial(it)
            }
        }
        editorPlayerController.start()
        renderPos = 0
        duration = editorPlayerController.getDuration()
    }

    /**
     * With no videos neither dialog is updated.
     */
    internal fun updateCutProgress(pos: Int) {
        if (localVideos.size == 1) {
            singleCutDialog?.onSeek(pos)
        } else if (localVideos.size > 1) {
            multiCutDialog?.updateSeekPosition(pos)
        }
    }

    /**
     * The dialog is built once with the listener from the first call and reused; the tag lookup
     * prevents a second show while the fragment is still attached.
     */
    private fun showMultiCutDialog() {
        val listener = MultiCutActionHandler(this)
        if (multiCutDialog == null) {
            multiCutDialog = MultiVideoCutDialog.Factory.create(
                    localVideos, editorPlayerController, listener, multiCutController)
        }
        if (supportFragmentManager.findFragmentByTag("multi_cut") == null) {
            multiCutDialog?.show(supportFragmentManager, "multi_cut")
        }
    }


    /**
     * Needs at least one video, since it reads localVideos[0].
     */
    private fun showSingleCutDialog() {
        val listener = SingleCutActionHandler(this)
        if (singleCutDialog == null) {
            singleCutDialog = SingleVideoCutDialog.newInstance(
                    localVideos[0], editorPlayerController, listener, singleCutController)
        }
        if (supportFragmentManager.findFragmentByTag("single_cut") == null) {
            singleCutDialog?.show(supportFragmentManager, "single_cut")
        }
    }

    private fun resumePlayback() {
        if (cut_btn_play.visibility != View.VISIBLE && !canExport) {
            editorPlayerController.resume()
        }
    }

    /**
     * Playback stops and the surface is detached before encoding; deferDraw tells onResume to
     * restore them when the activity returns.
     */
    private fun startExport() {
        editorPlayerController.stop()
        editorPlayerController.setVideoWindow(null)
        deferDraw = true
        // A finished export is reused as is.
        if (gotoEncodePreview) {
            gotoEditPreview()
            return
        }
        // Otherwise a progress dialog is shown and the encode targets the first segment's path; a
        // null path starts no encode.
        progressDialog = EncodeProgressDialog()
        progressDialog?.show(supportFragmentManager, "progressDialog")
        MvDataObservable.instance.stopPlaying()
        exportStartTime = System.currentTimeMillis()
        encodeTo = viewController.getFirstSegmentPath()
        Logger2.info(CutLocalVideoActivity::class.java, "export path: $encodeTo")
        encodeTo?.let {
            // 第一个参数是转码的目标路径，第二表示转码后的地址是否要替换原始路径
            editorPlayerController.encodeBegin(it, false)
        }
    }
}
