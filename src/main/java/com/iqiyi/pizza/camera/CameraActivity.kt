/*
 * The camera screen records a clip as a series of segments. prepareRecord either starts a
 * countdown or calls updateRecordUi, which appends a segment and starts the presenter and the
 * music. stopRecord closes the segment and appends the total recorded length to segmentEnds, so
 * segmentEnds and the controller's segment list grow and shrink together. recordState holds the
 * screen's mode: 0 is ready, 1 means a panel is open, 2 is recording and 3 is the countdown;
 * updateFocus shows the controls from it. goToPreview turns the segments into edit models, and the
 * companion and top-level functions give other code access to the activity's internal state.
 */
package com.iqiyi.pizza.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.support.v4.app.DialogFragment
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.app.view.RecordButton
import com.iqiyi.pizza.app.view.SpeedLevelWidget
import com.iqiyi.pizza.arsdk.camera.ARCameraPresenter
import com.iqiyi.pizza.cache2.MvDataObservable
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.camera.sticker.StickerDialogFragment
import com.iqiyi.pizza.camera.view.BreakProgressBar
import com.iqiyi.pizza.camera.view.FilterBottomSheet
import com.iqiyi.pizza.camera.view.FilterSheetDelegate
import com.iqiyi.pizza.camera.view.MusicCutSheetDialog
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.local.db.entities.StickerType
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.StickerTypeDetail
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.music.MusicCategoryActivity
import com.iqiyi.pizza.preview.EditPreviewActivity
import com.iqiyi.pizza.preview.EditSource
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.repository.StickerRepo
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util.copyList
import com.iqiyi.pizza.util.setPlaySpeedLevel
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.videoedit.MediaUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * The shooting screen. Each press of the record button records one segment through the AR camera
 * presenter into the CameraViewController's folder; music, speed, filters, beauty, stickers and
 * the countdown apply to the next segment. Next hands the segments to the edit preview.
 * Extras: extra_show_co_shoot (show the co-shoot tabs), from_coshoot (opened by a co-record),
 * preselected_music_path (a MusicModel) and usr_topic (a Topic).
 */
class CameraActivity : BaseLifecycleActivity<CameraViewModel>(), View.OnClickListener,
        BreakProgressBar.ChangeListener {

    companion object {
        private const val TAG = "CameraActivity"
        private const val REQUEST_MUSIC = 2

        /**
         * The music may be null. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
         * before Android will start an activity from it.
         */
        fun start(context: Context, music: MusicModel?) {
            val intent = Intent(context, CameraActivity::class.java)
            intent.putExtra("preselected_music_path", music)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun getCameraViewModel(activity: CameraActivity): CameraViewModel = activity.cameraViewModel

        fun isFromCoShoot(activity: CameraActivity): Boolean = activity.fromCoShoot

        fun getMusicModel(activity: CameraActivity): MusicModel? = activity.musicModel

        fun getVideoPath(activity: CameraActivity): String? = activity.uploadVideoInfo

        fun getUserTopic(activity: CameraActivity): Topic? = activity.userTopic

        /**
         * segmentEnds holds cumulative lengths, so the last entry is the whole recorded length;
         * for example, ends [2000, 5000] give 5000. With no kept segment it returns 0.
         */
        fun getRecordDuration(activity: CameraActivity): Int = activity.segmentEnds.lastOrNull() ?: 0

        fun getFilterSheet(activity: CameraActivity): FilterSheetDelegate = activity.filterSheet

        fun updateRecordButtons(activity: CameraActivity) = activity.refreshRecordButtons()

        /**
         * Releasing the player makes the next startMusic build a new one at the current
         * musicStartTime. The camera is ready only if at least 3000 ms of music remain after the
         * cut start: a duration of 10000 with a start of 8000 leaves 2000, which is not ready.
         */
        fun refreshMusicCut(activity: CameraActivity) {
            activity.stopMusic()
            activity.musicModel?.let { activity.cameraViewController.setReady(it.musicDuration - it.musicStartTime >= 3000) }
        }

        fun clearFilterHint(activity: CameraActivity) {
            val hint = activity.findViewById<TextView>(ViewIds.tv_filter_hint)
            hint.clearAnimation()
            hint.setVisibleOrInvisible(false)
        }

        /**
         * Applies the filter to the camera and shows its name but does not store it;
         * setFilterIndex stores the index.
         */
        fun applyFilterIndex(activity: CameraActivity, index: Int) {
            activity.presenter.setFilter(index)
            activity.showFilterName(index)
        }
    }

    override fun getViewModelClass(): Class<CameraViewModel> = CameraViewModel::class.java

    internal val cameraViewModel: CameraViewModel
        get() = viewModel

    internal val cameraViewController: CameraViewController by lazy(CameraViewModelLazy(this))

    internal val presenter = ARCameraPresenter()

    internal val recordConfig = RecordConfig()

    /**
     * True from startRecord in updateRecordUi until stopRecord or resetCameraState. It blocks
     * back, preview and a second start while a segment records.
     */
    internal var isRecording = false

    /** Speed code of the next segment, 1 (fastest) to 5 (slowest), as BreakProgressBar reads it. */
    internal var speedLevel = 3

    internal var mCurrentStickerId: Long? = null

    internal var timeClearDialog: DialogFragment? = null

    internal var dialog: DialogFragment? = null

    /**
     * Path of the newest gallery video as loadUploadVideoInfo finds it. Null or empty keeps the
     * upload-video views hidden.
     */
    internal var uploadVideoInfo: String? = null

    internal val uploadVideoCover: String
        get() = uploadVideoInfo.orEmpty()

    /**
     * Set from the from_coshoot extra. It hides the upload entry, skips draft saving in
     * goToPreview and picks the edit source passed to the preview.
     */
    internal var fromCoShoot = false

    /** The recorded length at the end of each kept segment, in ms. */
    internal val segmentEnds = ArrayList<Int>()

    internal var musicModel: MusicModel? = null

    internal var userTopic: Topic? = null

    internal var stickersLoaded = false

    internal var stickerDialog: StickerDialogFragment? = null

    internal var filterIndex = 0

    internal val filterSheet: FilterSheetDelegate by lazy(FilterViewFactory(this))

    /**
     * Created in onCreate on the main thread. It is given to the presenter and used to post
     * ShowCameraViewRunnable.
     */
    private var handler: Handler? = null

    /**
     * Built lazily by startMusic, paused by pauseMusic and released and cleared by stopMusic.
     */
    private var musicPlayer: android.media.MediaPlayer? = null

    class RecordConfig {
        var mCurrentCoShoot = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        handler = Handler()

        // A missing extra leaves co-shoot and from-co-shoot off and the music and topic null.
        recordConfig.mCurrentCoShoot = intent.getBooleanExtra("extra_show_co_shoot", false)
        fromCoShoot = intent.getBooleanExtra("from_coshoot", false)
        musicModel = intent.getSerializableExtra("preselected_music_path") as MusicModel?
        userTopic = intent.getParcelableExtra("usr_topic")

        // The presenter is attached to the GL view before it gets the saved camera, filter and
        // face settings. Its setBeautyLevel receives the thin-face preference, and
        // setSmoothSkinLevel receives the beauty preference.
        presenter.attachTo(this, findViewById(ViewIds.glv_camera), handler)
        presenter.setCameraPosition(PrefSettings.CAMERA_LAST_ID)
        filterIndex = PrefSettings.CAMERA_FILTER_INDEX
        presenter.setFilter(filterIndex)
        presenter.setSmoothSkinLevel(PrefSettings.CAMERA_BEAUTY_LEVEL)
        presenter.setBeautyLevel(PrefSettings.CAMERA_THIN_FACE_LEVEL)

        // initViews reads musicModel and speedLevel, so it runs after the extras are read.
        initViews()
        observeViewModel()
        initStickerDialog()
        // loadDeferredState runs as an async child on the main dispatcher, and its Deferred is
        // passed to bindUploadVideoCover.
        GlobalScope.launch(mainDispatcher()) {
            bindUploadVideoCover(async { loadDeferredState() })
        }
    }

    private fun initViews() {
        val progressBar = findViewById<BreakProgressBar>(ViewIds.bpb_record_progress)
        progressBar.changeListener = this
        progressBar.setSpeed(speedLevel)
        // The recording limit is the music left after its start point, clamped to 3000..60000 ms.
        // A remaining length of 80000 gives 60000, and 2000 gives 3000. Without music the bar
        // keeps its own limit.
        musicModel?.let { progressBar.maxVideoLength = Math.min(60000L, Math.max(3000L, it.musicDuration - it.musicStartTime)).toInt() }
        findViewById<TextView>(ViewIds.tv_music).text = musicModel?.musicName ?: getString(R.string.camera_label_music)
        intArrayOf(ViewIds.ib_record_toggle, ViewIds.ib_back_to_home, ViewIds.ib_switch_camera, ViewIds.ib_switch_torch,
                ViewIds.ib_countdown_record, ViewIds.ib_delete_video_segment, ViewIds.ib_next_preview,
                ViewIds.tv_beauty_face, ViewIds.tv_sticker, ViewIds.tv_music).forEach {
            findViewById<View>(it).setOnClickListener(this)
        }
        findViewById<SpeedLevelWidget>(ViewIds.speed_level_widget).apply {
            setSpeedLevel(speedLevel)
            setOnLevelClickListener(SpeedChangeListener(this@CameraActivity))
        }
        // Invisible rather than gone, so the tabs keep their space in the layout.
        findViewById<View>(ViewIds.cl_co_shoot_tabs).setVisibleOrInvisible(recordConfig.mCurrentCoShoot)
        // Posting runs the runnable on a later pass of the main loop, after onCreate returns.
        handler?.post(ShowCameraViewRunnable(this))
        showFilterName(filterIndex)
    }

    private fun observeViewModel() {
        cameraViewController.segmentsLiveData.observe(this, VideoSegmentsObserver(this))
        cameraViewController.observableCameraId.observe(this, CameraIdObserver(this))
        cameraViewModel.recordState.observe(this, CameraStateObserver(this))
        cameraViewModel.countdownMode.observe(this, CountdownModeObserver(this))
    }

    private fun initStickerDialog() {
        MediaFileUtils.createDirectory(AppDirectories.getStickersDir(this).absolutePath)
        stickerDialog = StickerDialogFragment().apply {
            setActionCallback(ResetStickerAction(this@CameraActivity))
            setStickerSelectedListener(StickerSelectedCallback(this@CameraActivity))
            setDismissCallback(HideDialogAction(this@CameraActivity))
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen is kept on only while the activity is resumed.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // An open segment is closed, and its end recorded, before the presenter pauses.
        if (isRecording) {
            stopRecord()
        }
        presenter.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopMusic()
        presenter.onDestroy()
        findViewById<BreakProgressBar>(ViewIds.bpb_record_progress)?.reset()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful music pick with data replaces the music; a cancel keeps the current
        // one.
        if (requestCode == REQUEST_MUSIC && resultCode == Activity.RESULT_OK && data != null) {
            musicModel = data.getSerializableExtra("output_music_item") as MusicModel?
            findViewById<TextView>(ViewIds.tv_music).text = musicModel?.musicName ?: getString(R.string.camera_label_music)
            // The handler gets an empty path when the returned item has no music.
            MusicChosenHandler(this).invoke(musicModel?.musicPath.orEmpty())
        }
    }

    override fun onBackPressed() {
        // Back does nothing while a segment records.
        if (isRecording) {
            return
        }
        // With no segments the screen closes at once. Otherwise a dialog offers save
        // (ShootCloseAction) or discard (DiscardAction).
        if (cameraViewController.getSegmentsCopy().isEmpty()) {
            exitCamera()
        } else {
            DialogFactory(this).showConfirmDialog(getString(R.string.draft_save_or_not),
                    getString(R.string.draft_save), getString(R.string.draft_save_cancel),
                    ShootCloseAction(this, fromCoShoot), DiscardAction(this))
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ib_record_toggle -> if (isRecording) stopRecord() else prepareRecord()
            R.id.ib_back_to_home -> onBackPressed()
            R.id.ib_switch_camera -> GlobalScope.launch(mainDispatcher()) {
                awaitSwitchCamera(this@CameraActivity, async { switchCameraJob(this@CameraActivity) })
            }
            R.id.ib_switch_torch -> {
                // The torch counts as on only when isTorchOn returns 1, so any other value makes
                // this press turn it on.
                val on = presenter.isTorchOn() != 1
                presenter.setTorch(on)
                updateTorchImg(on)
            }
            // A null mode counts as off, so the first press turns the countdown on.
            R.id.ib_countdown_record -> cameraViewModel.countdownMode.value = cameraViewModel.countdownMode.value != true
            R.id.ib_delete_video_segment -> {
                cameraViewController.removeLastSegment(false)
                // The last end is dropped with the last segment so the two lists stay aligned. The
                // guard covers an empty list.
                if (segmentEnds.isNotEmpty()) segmentEnds.removeAt(segmentEnds.size - 1)
                ResetRecordProgressAction(this).invoke()
            }
            R.id.ib_next_preview -> goToPreview()
            R.id.tv_beauty_face -> showBeautySheet()
            R.id.tv_sticker -> showStickerDialog()
            R.id.tv_music -> requestPermission("android.permission.READ_EXTERNAL_STORAGE",
                    getString(R.string.camera_label_music), {
                startActivityForResult(Intent(this, MusicCategoryActivity::class.java), REQUEST_MUSIC)
            })
            // The upload views pass an empty path to the picker callback.
            R.id.iv_upload_video, R.id.iv_upload_video_bg, R.id.tv_upload_video ->
                LocalMediaPickerCallback(this).invoke("")
        }
    }

    private fun prepareRecord() {
        // A full disk stops recording before any state changes.
        if (!StorageSpaceChecker.hasEnoughStorage()) {
            Toast.makeText(this, R.string.camera_memory_full, Toast.LENGTH_SHORT).show()
            return
        }
        // State 3 hides the controls and the record button while the animation plays.
        // startCountdownRecord runs off the main thread.
        if (cameraViewModel.countdownMode.value == true) {
            cameraViewModel.recordState.value = 3
            findViewById<LottieAnimationView>(R.id.lv_count_down).apply {
                setVisibleOrGone(true)
                playAnimation()
            }
            GlobalScope.launch(Dispatchers.Default) { startCountdownRecord(this@CameraActivity) }
        } else {
            updateRecordUi()
        }
    }

    /**
     * Starts a new segment when not recording, else does nothing; the countdown ends here too.
     */
    internal fun updateRecordUi() {
        // Checking both isRecording and state 2 stops a second segment from starting, for example
        // when a countdown ends after recording has begun.
        if (!isRecording && cameraViewModel.recordState.value != 2) {
            cameraViewController.appendNewSegment()
            cameraViewController.getSegmentsCopy().last().speed = speedLevel
            // Records into the path of the segment just appended.
            presenter.startRecord(cameraViewController.getLatestVideoPath(), false, true, "")
            isRecording = true
            cameraViewController.setRecording(true)
            // The music starts with each segment. stopRecord only pauses it, so the next segment
            // continues from where the last one stopped.
            startMusic()
            findViewById<BreakProgressBar>(ViewIds.bpb_record_progress).toggleRecording()
            cameraViewModel.recordState.value = 2
        }
        refreshRecordButtons()
    }

    /** The record button's pressed state, and delete and Next while segments are kept and none records. */
    internal fun refreshRecordButtons() {
        findViewById<RecordButton>(ViewIds.ib_record_toggle).setPressedState(isRecording)
        val hasSegments = cameraViewController.getSegmentsCopy().isNotEmpty()
        findViewById<ImageButton>(ViewIds.ib_delete_video_segment).setVisibleOrInvisible(hasSegments && !isRecording)
        findViewById<TextView>(ViewIds.tv_delete_label).setVisibleOrInvisible(hasSegments && !isRecording)
        // Delete and its label become invisible, while Next and its label are gone, which frees
        // their space.
        findViewById<ImageButton>(ViewIds.ib_next_preview).setVisibleOrGone(hasSegments && !isRecording)
        findViewById<TextView>(ViewIds.tv_next_preview_label).setVisibleOrGone(hasSegments && !isRecording)
    }

    private fun stopRecord() {
        // The steps run in order: stop the presenter, stop the bar and mark the break, then store
        // the total duration. Two segments of 2000 and 3000 ms give segmentEnds [2000, 5000].
        presenter.stopRecording()
        isRecording = false
        cameraViewController.setRecording(false)
        pauseMusic()
        findViewById<BreakProgressBar>(ViewIds.bpb_record_progress).apply {
            toggleRecording()
            markBreakPoint()
        }
        segmentEnds.add(cameraViewModel.getDuration())
        cameraViewModel.recordState.value = 0
        refreshRecordButtons()
    }

    override fun onProgressChanged(timeInMs: Int) {
        // The duration is stored before the progress update runs, and stopRecord later reads it
        // through getDuration.
        cameraViewModel.updateRecordDuration(timeInMs)
        ProgressStateChangeCoroutine(this, timeInMs).update()
    }

    /**
     * Called when the bar reaches its limit. The open segment is closed first, because goToPreview
     * returns early while recording.
     */
    override fun onCompleted() {
        if (isRecording) {
            stopRecord()
        }
        goToPreview()
    }

    private fun goToPreview() {
        val segments = cameraViewController.getSegmentsCopy()
        if (segments.isEmpty() || isRecording) {
            return
        }
        // Each segment's size and length are read from its file. cutEnd equals the full duration
        // so the whole clip is kept, and the segment's speed level carries over.
        val models = ArrayList(segments.map { segment ->
            VideoEditModel(path = segment.path, type = VideoEditModel.TYPE_VIDEO).apply {
                val info = MediaUtils.getMediaInfo(segment.path)
                width = info.width
                height = info.height
                duration = info.duration.toLong()
                cutEnd = duration
                setPlaySpeedLevel(segment.speed)
            }
        })
        // The edit preview reads the clips it edits from the pending edits; the cover and overlay
        // screens read the edits.
        MvDataObservable.instance.pendingEdits = models
        MvDataObservable.instance.edits = models.copyList()
        // A co-shoot clip is not saved as a draft.
        if (!fromCoShoot) {
            VideoEditDraftManager.getInstance().setEditData(this, VideoEditDataModel().apply {
                videoType = 1
                editModelVideoList = models
            })
        }
        Intent(this, EditPreviewActivity::class.java).apply {
            putExtra("preselected_music_path", musicModel)
            putExtra("usr_topic", userTopic)
            // The edit source is passed as its ordinal.
            putExtra("extra_from", (if (fromCoShoot) EditSource.FROM_COSHOOT else EditSource.FROM_CAMERA).ordinal)
            startActivity(this)
        }
    }

    private fun showBeautySheet() {
        // State 1 hides the controls while the sheet is open. Cancel and confirm both return the
        // state to 0.
        cameraViewModel.recordState.value = 1
        FilterBottomSheet(this, filterIndex, PrefSettings.CAMERA_BEAUTY_LEVEL, PrefSettings.CAMERA_THIN_FACE_LEVEL,
                onCancel = { cameraViewModel.recordState.value = 0 },
                onConfirm = { cameraViewModel.recordState.value = 0 },
                progressListener = FaceParamChangeListener(this),
                itemSelectedListener = FilterChangeListener(this)).show()
    }

    private fun showStickerDialog() {
        // Sticker types are fetched only until stickersLoaded is set through setStickersLoaded.
        if (!stickersLoaded) {
            PizzaManager.fetchStickerTypes(StickerListCallback(this, this))
        }
        cameraViewModel.recordState.value = 1
        cameraViewModel.dialogTypeLiveData.value = 1
        dialog = stickerDialog
        // The fragment is added once under its tag; later calls show its existing dialog again
        // instead of adding it twice.
        if (supportFragmentManager.findFragmentByTag("sticker_dialog") == null) {
            stickerDialog?.show(supportFragmentManager, "sticker_dialog")
        } else {
            stickerDialog?.dialog?.show()
        }
    }

    internal fun showFilterName(index: Int) {
        val hint = findViewById<TextView>(ViewIds.tv_filter_hint)
        // The name appears and then fades; FilterHintHideListener handles the end of the fade.
        hint.text = presenter.getFilterName(index)
        hint.setVisibleOrInvisible(true)
        val fadeOut = AnimationUtils.loadAnimation(this, R.anim.anim_filter_name_fade_out)
        fadeOut.setAnimationListener(FilterHintHideListener(this))
        hint.startAnimation(fadeOut)
    }

    /**
     * Looks the view up on each call; nothing is cached here.
     */
    internal fun getCachedView(id: Int): View? = findViewById(id)

    /** The filter the speed and filter panels show for a level: the current one. */
    internal fun filterOf(level: Int): Int = if (level in 1..5) filterIndex else 0

    internal fun updateTorchImg(on: Boolean) {
        findViewById<ImageButton>(ViewIds.ib_switch_torch).isSelected = on
    }

    /** Controls show only while ready (0); recording, countdown and open panels hide them. */
    internal fun updateFocus(state: Int) {
        // The controls show only in state 0. The record button hides in states 1 and 3 and stays
        // visible while recording, so it can stop the segment.
        val ready = state == 0
        intArrayOf(ViewIds.ib_back_to_home, ViewIds.ib_switch_camera, ViewIds.tv_beauty_face, ViewIds.tv_sticker,
                ViewIds.tv_music, ViewIds.ib_countdown_record, ViewIds.speed_level_widget).forEach {
            findViewById<View>(it).setVisibleOrInvisible(ready)
        }
        findViewById<View>(ViewIds.ib_record_toggle).setVisibleOrInvisible(state != 1 && state != 3)
    }

    internal fun clearVideoSegments() {
        // Deletes the segment files as well, unlike clearSegments, which resets only the ends, the
        // bar and the duration and leaves the controller's segments alone.
        cameraViewController.clearSegmentFiles()
        segmentEnds.clear()
        findViewById<BreakProgressBar>(ViewIds.bpb_record_progress).clearAll()
        cameraViewModel.updateRecordDuration(0)
        cameraViewModel.recordState.value = 0
    }

    internal fun clearSegments() {
        segmentEnds.clear()
        findViewById<BreakProgressBar>(ViewIds.bpb_record_progress).clearAll()
        cameraViewModel.updateRecordDuration(0)
    }

    internal fun initCountdownDelayView() {
        cameraViewModel.countdownMode.value = true
    }

    internal fun updateVideoProgressBar(empty: Boolean) {
        // The bar shows while segments are kept or a segment records.
        findViewById<BreakProgressBar>(ViewIds.bpb_record_progress).setVisibleOrInvisible(!empty || isRecording)
    }

    internal fun updateUploadVideoVisibility(visible: Boolean) {
        // The upload entry needs a known gallery path and is never shown for a co-shoot.
        val show = visible && !fromCoShoot && !uploadVideoInfo.isNullOrEmpty()
        findViewById<View>(ViewIds.iv_upload_video).setVisibleOrInvisible(show)
        findViewById<View>(ViewIds.iv_upload_video_bg).setVisibleOrInvisible(show)
        findViewById<View>(ViewIds.tv_upload_video).setVisibleOrInvisible(show)
    }

    /**
     * The cut dialog opens, and state 1 is set, only when music is chosen.
     */
    internal fun onMusicChosen() {
        refreshMusicCut(this)
        musicModel?.let {
            MusicCutSheetDialog(this, it, MusicCutListener(this)).show()
            cameraViewModel.recordState.value = 1
        }
    }

    /**
     * Clears only the flags and the state; the presenter, the bar and the music are not touched.
     */
    internal fun resetCameraState() {
        isRecording = false
        cameraViewController.setRecording(false)
        cameraViewModel.recordState.value = 0
    }

    internal fun resetCamera() {
        // Turns effect mode off and applies the stored filter again.
        presenter.setEffectMode(false, "")
        presenter.setFilter(filterIndex)
    }

    internal fun exitCamera() {
        stopMusic()
        finish()
        overridePendingTransition(R.anim.anim_act_transition_still, R.anim.anim_act_bottom_out)
    }

    /** The path of the newest video in the gallery, or null when there is none. */
    internal suspend fun loadUploadVideoInfo(): String? = withContext(Dispatchers.IO) {
        // Any failure, such as a denied permission, gives null, and so does a null or empty
        // cursor. Rows sort by DATE_ADDED descending, so the first row is the newest. The query
        // runs on the IO dispatcher.
        runCatching {
            contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.DATA),
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        }.getOrNull()
    }

    private fun startMusic() {
        val music = musicModel ?: return
        // The player is built only once. If preparing fails, it is released and stays null, so
        // that segment has no music and the next start tries again.
        if (musicPlayer == null) {
            val player = android.media.MediaPlayer()
            musicPlayer = runCatching {
                player.apply {
                    setDataSource(music.musicPath)
                    prepare()
                    // Playback begins at the music's start point.
                    seekTo(music.musicStartTime.toInt())
                }
            }.onFailure {
                player.release()
                LogFacade.cameraDebug(TAG, "music could not be prepared: ${it.message}")
            }.getOrNull()
        }
        musicPlayer?.start()
    }

    private fun pauseMusic() {
        // Does nothing when there is no player or it is not playing.
        musicPlayer?.takeIf { it.isPlaying }?.pause()
    }

    internal fun stopMusic() {
        // Clearing the field makes the next startMusic prepare a new player.
        musicPlayer?.release()
        musicPlayer = null
    }

    /**
     * Adapts the dialog's discard callback to DiscardConfirmListener, which is called with a null
     * dialog and 0.
     */
    private class DiscardAction(private val activity: CameraActivity) : () -> Unit {
        override fun invoke() {
            DiscardConfirmListener(activity).onClick(null, 0)
        }
    }
}

/**
 * Beauty maps to smooth skin and thin face maps to setBeautyLevel, as in onCreate.
 */
internal fun setBeautyLevel(activity: CameraActivity, level: Int) = activity.presenter.setSmoothSkinLevel(level)

internal fun setThinFaceLevel(activity: CameraActivity, level: Int) = activity.presenter.setBeautyLevel(level)

internal fun getController(activity: CameraActivity): CameraViewController = activity.cameraViewController

internal fun setFilterIndex(activity: CameraActivity, index: Int) {
    activity.filterIndex = index
}

internal fun updateFilterLevel(activity: CameraActivity, index: Int) {
    CameraActivity.applyFilterIndex(activity, index)
}

internal fun setStickersLoaded(activity: CameraActivity, loaded: Boolean) {
    activity.stickersLoaded = loaded
}

internal fun getStickerDialog(activity: CameraActivity): StickerDialogFragment? = activity.stickerDialog

/**
 * Turns the server's sticker categories into tab types (ids from 0 in server order) and the
 * stickers of each type, saves the types and hands both on.
 */
internal fun loadStickerTypes(activity: CameraActivity, details: List<StickerTypeDetail>,
                              handler: (List<StickerType>, HashMap<String, List<Sticker>>) -> Unit) {
    // Type ids come from list positions. Stickers are keyed by name, so a repeated name keeps only
    // the last category's list.
    val types = details.mapIndexed { index, detail -> StickerType(index.toLong(), detail.typeIndex, detail.chineseName) }
    val stickers = HashMap<String, List<Sticker>>()
    details.forEach { stickers[it.chineseName] = it.resultList }
    StickerRepo.saveStickerTypes(types)
    handler(types, stickers)
}

/**
 * The number of kept segments.
 */
internal fun getCurrentPosition(activity: CameraActivity): Int = activity.cameraViewController.getSegmentsCopy().size

/**
 * The larger of the given duration and the recorded length; 4000 against recorded ends [2000,
 * 5000] gives 5000.
 */
internal fun getTotalDuration(activity: CameraActivity, duration: Int): Int =
        Math.max(duration, CameraActivity.getRecordDuration(activity))
