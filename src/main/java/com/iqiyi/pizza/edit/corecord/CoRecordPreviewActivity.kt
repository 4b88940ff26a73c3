/*
 * Runs the co-record preview screen. It plays the scene video and any clips inserted from the
 * camera as one timeline through the shared co-record editor player, and lets the user seek,
 * insert, trim, view tips and continue to the edit page. onCreate reads the intent or the draft
 * into the scene, the clip items and the tip break points. It then starts the editor and its
 * playback timer, the click listeners and the view-model observers, in that order. Each progress
 * tick goes through updateProgress, which moves the seek bar and clock, picks the clip under the
 * position and places the floating add button. Helper listener and observer classes reach private
 * state through the companion functions and the top-level accessors at the end.
 */
package com.iqiyi.pizza.edit.corecord

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.app.view.applyTransparentStyle
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.camera.CameraActivity
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.Tip
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.edit.corecord.data.CoRecordItem
import com.iqiyi.pizza.edit.corecord.data.toCoRecordItemList
import com.iqiyi.pizza.edit.corecord.view.BreakPointSeekBar
import com.iqiyi.pizza.edit.corecord.view.CoRecordAdapter
import com.iqiyi.pizza.edit.corecord.view.CoRecordCutFragment
import com.iqiyi.pizza.edit.corecord.view.GuideFragment
import com.iqiyi.pizza.edit.corecord.view.TipDialog
import com.iqiyi.pizza.edit.corecord.view.TipPointView
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.getCutPlayDuration
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.getParentDir
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.PackageUtils
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProgressType
import com.iqiyi.pizza.videoedit.digest.PlaybackTimer
import com.iqiyi.pizza.videoedit.wrapper.EditorPlayerWrapper
import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Clip items, tip break points and the cut-editing flag live in the view model. Player position,
 * guide flags and the insert position live here.
 */
class CoRecordPreviewActivity : BaseLifecycleActivity<CoRecordPreviewViewModel>() {

    companion object {
        /**
         * The scene is put into the intent as a Parcelable under "extra_scene_proto".
         * readIntentExtras reads it back under the same key when no draft is being restored.
         */
        fun start(activity: Activity, scene: Scene, sourceInfo: SourceInfo?) {
            val intent = Intent(activity, CoRecordPreviewActivity::class.java)
            intent.putExtra("extra_scene_proto", scene as Parcelable)
            intent.putExtra("source_info", sourceInfo)
            activity.startActivity(intent)
        }

        /**
         * The companion functions pass private members and methods to helper classes that only
         * hold a reference to the activity.
         */
        fun getViewModelProvider(activity: CoRecordPreviewActivity) = activity.viewControllerProvider

        fun getEditorPlayer(activity: CoRecordPreviewActivity): EditorPlayerWrapper = activity.editorPlayerController

        /** Playback pauses while a guide or tip is up and resumes once it is gone. */
        fun setPlaybackEnabled(activity: CoRecordPreviewActivity, enabled: Boolean) {
            if (enabled) activity.editorPlayerController.resume() else activity.editorPlayerController.pause()
        }

        fun setAddButtonPosition(activity: CoRecordPreviewActivity, visible: Boolean) = activity.setAddButtonPosition(visible)

        fun dismissGuide(activity: CoRecordPreviewActivity) = activity.dismissGuide()

        fun showTipGuideStatic(activity: CoRecordPreviewActivity) = activity.showTipGuide()

        fun updateSelectedTip(activity: CoRecordPreviewActivity, index: Int) = activity.seekToTip(index)

        fun getTipDialog(activity: CoRecordPreviewActivity): TipDialog? = activity.tipDialog

        fun addVideoStatic(activity: CoRecordPreviewActivity) = activity.addVideo()

        /**
         * Falls back to 0 until positionLive has received its first value.
         */
        fun getCurrentTime(activity: CoRecordPreviewActivity): Int = activity.viewController.positionLive.value ?: 0
    }

    /**
     * Set in initEditor to the shared EditorPlayerWrapper.coRecordEditor. Any lifecycle callback
     * that runs before initEditor would hit an uninitialised lateinit.
     */
    private lateinit var editorPlayerController: EditorPlayerWrapper

    private var handler: Handler? = null

    private var progressTicker: PlaybackTimer? = null
    /**
     * While true, updateProgress leaves the seek bar where the user's drag put it. It also skips
     * the first-tip check and hides the add button.
     */
    internal var tracking = false
    private var editorReady = false
    /**
     * Set by addVideo and cleared in onResume, so the tip guide is offered only on the resume that
     * follows a trip to the camera.
     */
    private var returningFromCamera = false
    /**
     * Lets the tip dialog pop up automatically at most once for each activity instance.
     */
    private var firstTipCheck = true
    /**
     * Both guide flags start from persisted preferences, so a guide that was already shown is not
     * offered again.
     */
    private var showGuide = !PrefSettings.CORECORD_GUIDE_SHOWN
    private var showTipGuide = !PrefSettings.CORECORD_TIP_GUIDE_SHOWN
    private var restoreDraft = false
    private var fromDraftList = false
    private var fromDraftListPosition = 0

    private var scene: Scene? = null
    private var videoEditModel: VideoEditModel? = null
    private var mediaDir = ""

    private var playerState = PlayState.Prepared
    private var progressState = ProgressType.PROGRESS_NONE
    /**
     * While this is 0 or more, updateProgress returns early and refreshEditor skips the full
     * adapter refresh.
     */
    internal var selectedIndex = -1
    /**
     * Seek-bar position captured when the camera is opened. handleInsertedVideo later inserts the
     * returned clip at this point.
     */
    private var pendingInsertPosition = 0

    /**
     * Output size passed both to initialize and to setFilterParams before the edit page opens.
     */
    private var outputWidth = 720
    private var outputHeight = 1280
    // Formats play positions in milliseconds, so the device time zone must not shift the minutes.
    private val timeFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }

    private var videosAdapter: CoRecordAdapter? = null
    private var tipDialog: TipDialog? = null
    private var guideFragment: GuideFragment? = null
    private var cutFragment: CoRecordCutFragment? = null

    override fun getViewModelClass() = CoRecordPreviewViewModel::class.java

    private val viewController: CoRecordViewModel by lazy(PreviewViewModelProvider(this))

    internal val viewModelController: CoRecordViewModel
        get() = viewController

    internal val editorPlayer: EditorPlayerWrapper
        get() = editorPlayerController

    internal val previewHandler: Handler?
        get() = handler

    internal fun updatePlayerState(state: PlayState) {
        playerState = state
    }

    internal fun updateProgressType(type: ProgressType) {
        progressState = type
    }

    internal fun handleProgressEvent(state: ProcessState, progress: Int) = onProgressEvent(state, progress)

    internal var shouldShowTip: Boolean
        get() = showTipGuide
        set(value) {
            showTipGuide = value
        }

    private val tips = mutableListOf<Tip>()

    private fun createPlayerCallback(): EditorCallback {
        return CoRecordPlayerListener(this)
    }

    /**
     * Needs readIntentExtras to have run first, because videoEditModel is only filled by
     * bindScene. With no scene model, the activity finishes before touching the player.
     */
    private fun initEditor() {
        Logger2.info(CoRecordPreviewActivity::class.java, "initEditor.")

        if (videoEditModel == null) {
            Logger2.error(CoRecordPreviewActivity::class.java, "video list size 0!")
            finish()
            return
        }

        editorPlayerController = EditorPlayerWrapper.coRecordEditor
        editorPlayerController.acquire(this)

        // The engine's working directory is the folder holding the scene video, plus a trailing
        // separator.
        videoEditModel?.path?.let {
            mediaDir = getParentDir(it) + File.separator
        }

        // The player is a shared instance, so a session left running by an earlier holder is
        // finished before it is re-initialised.
        if (editorPlayerController.isStarted()) editorPlayerController.finish2()

        editorPlayerController.setEditListener(createPlayerCallback())

        // A bitrate of 0 or less from the view model falls back to the fixed default.
        val videoEncodeBitrate = viewController.bitrate.takeIf { it > 0 } ?: 8388608
        editorPlayerController.initialize(
            this, mediaDir, DeviceInfoHelper.getQiyiId(),
            outputWidth, outputHeight,
            videoEncodeBitrate,
            !PackageUtils.isOnlinePackage())

        val audioEncodeBitrate = viewController.bitrate.takeIf { it > 0 } ?: 12582912
        Logger2.debug(CoRecordPreviewActivity::class.java, "cut video encode bitrate: $audioEncodeBitrate")

        editorReady = true
        val textureView = findViewById<TextureView>(R.id.co_record_player)
        textureView.surfaceTextureListener = CoRecordSurfaceListener(this)

        // loadVideoSource first queues only the scene video. refreshEditor then rebuilds the queue
        // from every clip item and redraws the seek-bar markers.
        loadVideoSource()
        refreshEditor()

        // The timer polls the player and reports positions to PreviewProgressListener. It is kept
        // in progressTicker so onPause and onResume can stop and restart it.
        PlaybackTimer(editorPlayerController, PreviewProgressListener(this), 50).apply {
            start()

            progressTicker = this
        }
    }

    private fun initHandler() {
        Logger2.info(CoRecordPreviewActivity::class.java, "initHandler.")
        handler = Handler(NoOpMessageCallback)
    }

    private fun observeViewModel() {
        viewController.playingState.observe(this, PlayingStateObserver(this))
        viewController.positionLive.observe(this, ProgressObserver(this))
        viewController.selectedLive.observe(this, ValidIndexObserver(this))
        viewController.cutEditingState.observe(this, CoRecordVisibilityObserver(this))
    }

    /**
     * The adapter is built over the view model's live items list, so changes made there show up
     * after a notify call.
     */
    private fun initVideoList() {
        videosAdapter = CoRecordAdapter(viewController.items, CoverItemBinder(this))

        findViewById<RecyclerView>(R.id.co_record_videos).apply {
            adapter = videosAdapter
            layoutManager = LinearLayoutManager(this@CoRecordPreviewActivity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }

            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.co_record_add).setOnClickListener(AddVideoClickListener(this))
        // The add button starts invisible. setAddButtonPosition shows it and positions it once
        // playback is paused.
        setVisibleOrInvisible(findViewById(R.id.co_record_add), false)

        with(findViewById<TextureView>(R.id.co_record_player)) {
            setOnClickListener(PauseClickListener(this@CoRecordPreviewActivity))
        }

        findViewById<ImageView>(R.id.co_record_play).apply {
            setOnClickListener(PlayClickListener(this@CoRecordPreviewActivity))
        }

        findViewById<BreakPointSeekBar>(R.id.co_record_progress).apply {
            setOnSeekBarChangeListener(ProgressSeekListener(this@CoRecordPreviewActivity))
        }

        findViewById<ImageView>(R.id.co_record_tip).setOnClickListener(TipsClickListener(this))
        with(findViewById<ImageView>(R.id.co_record_edit)) {
            // Edit stays disabled until updateProgress finds that the clip under the position has
            // fromUser set.
            isEnabled = false
            setOnClickListener(EditClickListener(this@CoRecordPreviewActivity))
        }

        findViewById<ImageView>(R.id.co_record_confirm).setOnClickListener(NextStepClickListener(this))
        findViewById<ImageView>(R.id.co_record_back).setOnClickListener(BackClickListener(this))

        initVideoList()
    }

    /**
     * The seek-bar max is the whole player duration, so progress values and break points share one
     * millisecond scale. For example, 65000 shows as "01:05". The next button looks active only
     * when the total is at most 60000 and more than one clip exists.
     */
    internal fun refreshControls() {
        findViewById<BreakPointSeekBar>(R.id.co_record_progress).max = editorPlayerController.getDuration()

        findViewById<TextView>(R.id.co_record_total_time).text = timeFormat.format(editorPlayerController.getDuration())

        if (editorPlayerController.getDuration() <= 60000 && viewController.items.size > 1) {
            findViewById<ImageView>(R.id.co_record_confirm).setImageResource(R.mipmap.ic_edit_next_normal)
        } else {
            findViewById<ImageView>(R.id.co_record_confirm).setImageResource(R.mipmap.ic_edit_next_disabled)
        }

        setAddButtonPosition(findViewById<ImageView>(R.id.co_record_play).visibility == View.VISIBLE && !showGuide)
    }

    /**
     * Does nothing if the scene model has no path.
     */
    private fun loadVideoSource() {
        videoEditModel?.path?.let {
            editorPlayerController.stop()
            editorPlayerController.addMaterial(it)
            editorPlayerController.start(true, true)
        }
    }

    /**
     * Rebuilds the queue from scratch. Each clip is added with its cutStart and cutEnd as whole
     * numbers, and a clip without a model is skipped. A null path is passed as an empty string.
     */
    internal fun rebuildPlaybackQueue() {
        editorPlayerController.stop()
        editorPlayerController.prepare()
        viewController.items.forEach { item ->
            item.videoEditModel?.let {
                editorPlayerController.addMaterial(
                    it.path ?: "",
                    -1, -1, it.cutStart.toInt(), it.cutEnd.toInt())
            }
        }

        editorPlayerController.start(true, true)
    }

    /**
     * Call this after the items list changes, so the player queue and the seek-bar markers match
     * it again.
     */
    internal fun refreshEditor() {
        if (selectedIndex < 0) videosAdapter?.notifyDataSetChanged()

        rebuildPlaybackQueue()
        updateProgressMarkers()
    }

    internal fun showCutFragment() {
        // The fragment is created once and reused. It gets the view model, the action callback and
        // the shared player.
        if (cutFragment == null) cutFragment = CoRecordCutFragment.newInstance(
            viewController, PreviewActionCallback(this), editorPlayerController)

        cutFragment?.let {
            supportFragmentManager.beginTransaction().run {
                // A closed cut is only hidden; detach and attach rebuild its view for the selected
                // clip.
                if (it.isAdded) show(it).detach(it).attach(it) else add(R.id.co_record_cut_fragment, it)
                addToBackStack(null)
                commit()
            }

            // Setting cutEditingState to true makes updateProgress send positions to the cut
            // fragment instead of choosing clips.
            viewController.cutEditingState.postValue(true)
        }
    }

    /**
     * Restores the scene and the saved clip list from the draft manager. Nothing changes if the
     * manager holds no edit data.
     */
    private fun loadFromDraft() {
        VideoEditDraftManager.getInstance().getEditDataModel()?.let {
            scene = it.scene
            bindScene(scene)

            it.advancedProtoVideoList?.let { list ->
                viewController.items.addAll(list.toCoRecordItemList())
            }
        }
    }

    internal fun showGuideFragment() {
        // Creates the guide fragment on first use only. Later calls reuse the same instance.
        guideFragment ?: GuideFragment.create(PreviewBreakPointListener(this)).also {
            guideFragment = it
        }

        guideFragment?.let {
            supportFragmentManager.beginTransaction().run {
                // If the guide was hidden by dismissGuide, it is shown again rather than added a
                // second time.
                if (it.isAdded) show(it) else add(R.id.co_record_guide_fragment, it)
                addToBackStack("guide_fragment")
                commit()
            }

            setAddButtonPosition(false)
        }
    }

    internal fun showTipDialog() {
        tipDialog ?: TipDialog.create(tips, PreviewDialogListener(this)).also {
            tipDialog = it
        }

        // The tag lookup stops a second copy of the dialog from stacking when updateProgress or
        // the tips button fire while one is already showing.
        if (supportFragmentManager.findFragmentByTag("tip_dialog") == null) {
            tipDialog?.show(supportFragmentManager, "tip_dialog")
        }

        setAddButtonPosition(false)
    }

    /**
     * Shows at most once ever: the preference and the flag are both set on the first run. The
     * guide view is hidden again 5000 ms later by HideTipGuideTask posted to the handler.
     */
    private fun showTipGuide() {
        if (showTipGuide) {
            setVisibleOrGone(findViewById(R.id.co_record_tip_guide), true)
            handler?.postDelayed(HideTipGuideTask(this), 5000L)

            PrefSettings.CORECORD_TIP_GUIDE_SHOWN = true
            showTipGuide = false
        }
    }

    internal fun addVideo() {
        // Adding is refused once revision reaches 5.
        if (viewController.revision >= 5) {
            AndroidUtils.showFormattedToast(this, R.string.corecord_too_much_added, emptyArray())
            return
        }

        // The insert point is the seek-bar progress at the moment of tapping, in the same
        // milliseconds as the timeline.
        pendingInsertPosition = findViewById<BreakPointSeekBar>(R.id.co_record_progress).progress

        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra("extra_show_co_shoot", false)
        intent.putExtra("from_coshoot", true)
        startActivity(intent)
        // The camera activity is started rather than awaited for a result. The new clip comes back
        // through onNewIntent, and this flag triggers the tip guide on the next onResume.
        returningFromCamera = true
    }

    /**
     * The output size is set on the player before the edit page takes over. Each item is passed
     * through copy(), so the edit page gets its own list of copies.
     */
    internal fun openEditPage() {
        configureOutputSize()

        val list = mutableListOf<CoRecordItem>()
        viewController.items.forEach {
            list.add(it.copy())
        }

        CoRecordEditActivity.start(this, list, restoreDraft)
    }

    private fun configureOutputSize() {
        editorPlayerController.setFilterParams(outputWidth, outputHeight, viewController.computeBitrate())
    }

    /**
     * Edit and add are switched off until the next progress tick turns them back on for the
     * current clip and play state.
     */
    private fun updateProgressMarkers() {
        findViewById<ImageView>(R.id.co_record_edit).isEnabled = false
        setAddButtonPosition(false)

        val points = mutableListOf<Int>()
        points.clear()

        // Each clip with a model adds its cut play duration as one segment. For example, clips of
        // 3000 and 4500 give points [3000, 4500] and total 7500. Tip markers use the same total so
        // they line up with the seek bar.
        var total = 0
        viewController.items.forEach { item ->
            item.videoEditModel?.let { model ->
                points.add(model.getCutPlayDuration().toInt())
                total += model.getCutPlayDuration().toInt()
            }
        }

        findViewById<BreakPointSeekBar>(R.id.co_record_progress).setBreakPoints(total, points)
        findViewById<TipPointView>(R.id.co_record_points).setPositions(viewController.breakPoints, total)
        // The tips button is shown only when the scene has at least one break point.
        setVisibleOrInvisible(findViewById(R.id.co_record_tip), viewController.breakPoints.size != 0)
    }

    private fun readIntentExtras() {
        // fromDraftList must be read before loadFromDraft or bindScene runs, because bindScene
        // looks at it to decide whether to reset the items.
        restoreDraft = intent.getBooleanExtra("restore_draft", false)
        fromDraftList = intent.getBooleanExtra("from_draft_list", false)
        fromDraftListPosition = intent.getIntExtra("from_draft_list_position", 0)

        if (restoreDraft) {
            loadFromDraft()
        } else {
            // A new session starts a fresh draft with videoType 2, then stores the scene from the
            // intent in that draft.
            val model = VideoEditDataModel().apply { videoType = 2 }
            VideoEditDraftManager.getInstance().setEditData(this, model)

            scene = intent.getParcelableExtra<Scene>("extra_scene_proto").also {
                VideoEditDraftManager.getInstance().setScene(this, it)
            }

            bindScene(scene)
        }
    }

    private fun dismissGuide() {
        // Dismissed, the guide is not added again when the screen resumes.
        showGuide = false
        guideFragment?.let {
            supportFragmentManager.beginTransaction().run {
                hide(it)
                addToBackStack(null)
                commit()
            }
        }
    }

    /**
     * The cut fragment is hidden rather than removed, so showCutFragment can show it and rebuild
     * it later. Does nothing if no cut was ever opened.
     */
    internal fun dismissCut() {
        cutFragment?.let {
            supportFragmentManager.beginTransaction().run {
                hide(it)
                addToBackStack(null)
                commit()
            }

            viewController.cutEditingState.postValue(false)
        }
    }

    override fun onBackPressed() {
        // With a single clip, leaving from the draft list still asks whether to save, and
        // autoStart is true. Otherwise the draft is discarded with no prompt. With more clips, a
        // draft-list session asks the same save question without autoStart, and a new session
        // shows an exit confirmation.
        if (!viewController.hasMultipleItems()) {
            if (fromDraftList) {
                confirmSaveDraft(true)
            } else {
                VideoEditDraftManager.getInstance().discardEditData(this)
                finish()
            }
        } else {
            if (fromDraftList) {
                confirmSaveDraft()
            } else {
                DisplayBlockReporter.reportBlock("exit_mvideobloc")
                DialogFactory(this).run {
                    showTitleDialog(getString(R.string.corecord_exit_title), getString(R.string.corecord_exit_content),
                        getString(R.string.corecord_exit_confirm), getString(R.string.common_cancel),
                        ExitConfirmAction(this@CoRecordPreviewActivity), ExitCancelAction).applyTransparentStyle()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen is locked to portrait and full screen before the layout is inflated.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_co_record_preview)

        // The order matters. The scene and items must exist before initEditor checks
        // videoEditModel and before the list adapter wraps the items. The observers come last,
        // once the views they update are wired.
        readIntentExtras()

        initHandler()
        initEditor()
        bindClickListeners()
        observeViewModel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent replaces the stored one, so later getIntent calls see the returned clip
        // rather than the launch extras.
        setIntent(intent)
        handleInsertedVideo(intent)
    }

    override fun onPause() {
        super.onPause()
        editorPlayerController.pause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The timer is stopped while paused so no progress ticks reach hidden views.
        progressTicker?.stop()
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        PageStatisticReporter.reportAddVideoPage()
        DisplayBlockReporter.reportBlock("mvideo_opebloc")

        // If the shared player still names this activity, it only resumes. Otherwise another
        // holder has taken it: the activity acquires it again, restores its own listener, rebuilds
        // the clip queue and, after 100 ms, runs SurfaceAttachRunnable.
        if (editorPlayerController.activityName == CoRecordPreviewActivity::class.java.name) {
            editorPlayerController.resume()
        } else {
            editorPlayerController.acquire(this)
            editorPlayerController.setEditListener(createPlayerCallback())
            rebuildPlaybackQueue()
            handler?.postDelayed(SurfaceAttachRunnable(this), 100)
        }

        progressTicker?.start()

        // While the guide is still due, DelayedRefreshRunnable is posted 100 ms later.
        if (showGuide) handler?.postDelayed(DelayedRefreshRunnable(this), 100)

        if (returningFromCamera) {
            showTipGuide()
            returningFromCamera = false
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        window.decorView.apply {
            if (hasFocus) {
                // With focus, the immersive sticky flags hide the status and navigation bars and
                // keep the layout from jumping when they briefly reappear.
                systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            } else {
                systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
            }
        }
    }

    private fun onProgressEvent(progressValue: ProcessState, progress: Int) {
        when (progressState) {
            ProgressType.PROGRESS_MERGE -> {
                when (progressValue) {
                    ProcessState.STATE_END -> {
                    }
                    else -> {}
                }
            }
            ProgressType.PROGRESS_ENCODE -> {
                when (progressValue) {
                    ProcessState.STATE_PROCESS -> {
                    }
                    ProcessState.STATE_END -> {
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    /**
     * Positions are in milliseconds on the whole timeline. Returns early while selectedIndex is 0
     * or more.
     */
    internal fun updateProgress(progress: Int) {
        if (selectedIndex >= 0) return

        findViewById<TextView>(R.id.co_record_current_time).text = timeFormat.format(progress)

        if (!tracking) findViewById<BreakPointSeekBar>(R.id.co_record_progress).progress = progress

        // Fires when playback comes within 100 ms of the first tip, for example at 4920 for a tip
        // at 5000, but not while the user is dragging.
        if (firstTipCheck && viewController.breakPoints.size > 0
            && Math.abs(viewController.breakPoints[0] - progress) < 100 && (!tracking)) {
            showTipDialog()
            firstTipCheck = false
        }

        if (viewController.cutEditingState.value != true) {
            // Picks the first clip whose running end reaches the position. With clips 3000 and
            // 4000, position 3200 gives totals 3000 then 7000, so selected is 1. A position past
            // the total leaves selected at 0.
            var total = 0
            var selected = 0
            for (item in viewController.items) {
                total += item.videoEditModel?.getCutPlayDuration()?.toInt() ?: 0
                if (total >= progress) {
                    selected = viewController.items.indexOf(item)
                    break
                }
            }

            val oldSelected = viewController.pendingIndex
            // Only the item that lost the highlight and the item that gained it are redrawn, not
            // the whole list.
            if (oldSelected != selected) {
                viewController.pendingIndex = selected

                videosAdapter?.notifyItemChanged(oldSelected)
                videosAdapter?.notifyItemChanged(selected)
            }

            findViewById<ImageView>(R.id.co_record_edit).apply {
                isEnabled = viewController.items[selected].fromUser
            }

            // While a cut is open, the clip selection stays frozen and the cut fragment follows
            // the position instead.
            viewController.selectedIndex = selected
        } else {
            cutFragment?.seekToPosition(progress)
        }

        // The add button follows the position only while paused, with the play icon visible, no
        // guide showing and no drag in progress.
        setAddButtonPosition(findViewById<ImageView>(R.id.co_record_play).visibility == View.VISIBLE
            && !showGuide && !tracking)
    }

    /**
     * The start of clip index is the sum of the cut durations before it. Playback pauses and the
     * play icon is shown. An index past the list is ignored.
     */
    internal fun seekToItem(index: Int) {
        if (viewController.items.size <= index) return

        var time = 0
        for (i in 0 until index) {
            time += viewController.items[i].videoEditModel?.getCutPlayDuration()?.toInt() ?: 0
        }

        editorPlayerController.pause()
        // The extra 50 moves the position inside the chosen clip. With clips 3000 and 4000,
        // seeking to index 1 gives 3050. updateProgress then picks clip 1, whereas exactly 3000
        // would still count as clip 0.
        time += 50
        editorPlayerController.setSpeed(time)
        findViewById<BreakPointSeekBar>(R.id.co_record_progress).progress = time
        setVisibleOrGone(findViewById(R.id.co_record_play), true)

        viewController.playingState.postValue(true)
    }

    private fun seekToTip(position: Int) {
        // Indexes outside the break-point list are ignored.
        if (position in 0 until viewController.breakPoints.size) {
            editorPlayerController.setSpeed(viewController.breakPoints[position])
            findViewById<BreakPointSeekBar>(R.id.co_record_progress).progress = viewController.breakPoints[position]
        }
    }

    private fun setAddButtonPosition(visible: Boolean) {
        if (visible) {
            setVisibleOrInvisible(findViewById(R.id.co_record_add), true)

            // The left margin is a fixed start plus the clock width, minus half the button width,
            // plus the progress fraction of the usable bar width. For example, with 35 dp = 105
            // px, 10 dp = 30 px, clock width 100, button width 60, bar width 800 and progress 3000
            // of 12000: 105 + 100 − 30 = 175, plus 0.25 × 770 = 192.5, gives 367.
            val percent = 1.0f * findViewById<BreakPointSeekBar>(R.id.co_record_progress).progress /
                findViewById<BreakPointSeekBar>(R.id.co_record_progress).max
            val diff = findViewById<ImageView>(R.id.co_record_add).width / 2
            var offset = dpToPxInt(35) + findViewById<TextView>(R.id.co_record_current_time).width - diff
            offset = (offset + percent * (findViewById<BreakPointSeekBar>(R.id.co_record_progress).width - dpToPxInt(10))).toInt()
            findViewById<ImageView>(R.id.co_record_add).apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.leftMargin = offset
                layoutParams = params
            }
        } else {
            setVisibleOrInvisible(findViewById(R.id.co_record_add), false)
        }
    }

    private fun handleInsertedVideo(intent: Intent?) {
        if (intent != null) {
            // Only an extra that names an existing file is inserted, at the position saved in
            // addVideo. Any other intent changes nothing.
            val stringExtra = intent.getStringExtra("advanced_coshoot_insert_video")
            if (MediaFileUtils.isFileExists(stringExtra)) {
                val model = VideoEditModel.createFromPath(stringExtra)
                viewController.insertModel(this@CoRecordPreviewActivity, pendingInsertPosition, model)
            }
        }
    }

    /**
     * The exit action receives autoStart and the other action finishes the screen. Both are
     * handled by PreviewExitAction and PreviewFinishAction.
     */
    private fun confirmSaveDraft(autoStart: Boolean = false) {
        DialogFactory(this).showConfirmDialog(getString(R.string.draft_save_or_not),
            getString(R.string.draft_save), getString(R.string.draft_save_cancel),
            PreviewExitAction(this, autoStart), PreviewFinishAction(this))
    }

    /**
     * A null scene shows an error toast and finishes. The main video is the first proto item's
     * local path, with null passed as an empty string. Draft-list sessions keep their restored
     * items instead of resetting them to this single model.
     */
    private fun bindScene(scene: Scene?) {
        if (scene == null) {
            AndroidUtils.showToastWithGravity(this, getString(R.string.corecord_bad_scene))
            finish()
            return
        }

        videoEditModel = VideoEditModel.createFromPath(scene.protoItemList[0].videoLocalPath ?: "")
        if (!fromDraftList) videoEditModel?.let { viewController.resetWithModel(it) }

        tips.clear()
        // Each tip time becomes a whole-number break point. If the scene has no tips, the tip list
        // is emptied but the existing break points are left as they were.
        scene.tips?.let { source ->
            tips.addAll(source)
            viewController.breakPoints.clear()
            source.forEach { origin ->
                viewController.breakPoints.add(origin.time.toInt())
            }
        }
    }
}

/**
 * The top-level accessors below let helper classes outside this class set the play state, the
 * progress type and progress events, and read the player, the handler and the selected index.
 */
internal fun setPlayerState(activity: CoRecordPreviewActivity, state: PlayState) = activity.updatePlayerState(state)

internal fun setProgressType(activity: CoRecordPreviewActivity, type: ProgressType) = activity.updateProgressType(type)

internal fun setProgressState(activity: CoRecordPreviewActivity, state: ProcessState, progress: Int) =
        activity.handleProgressEvent(state, progress)

internal fun getEditorPlayer(activity: CoRecordPreviewActivity): EditorPlayerWrapper = activity.editorPlayer

internal fun getHandler(activity: CoRecordPreviewActivity): Handler? = activity.previewHandler

internal fun getSelectedIndex(activity: CoRecordPreviewActivity): Int = activity.selectedIndex
