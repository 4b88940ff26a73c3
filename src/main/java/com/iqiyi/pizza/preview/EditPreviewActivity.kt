/*
 * Runs the video edit preview screen. It gathers clips, music, effects, overlays and volumes
 * either from a restored draft or from intent extras and shared caches, hands them to the shared
 * editor engine, and plays the result. onCreate must run its steps in order: restoreDraftIfNeeded
 * sets sourceType before loadIntentData reads it, and computeVideoSize stores the bitrate that
 * initEditor reads. Merging the clips leads, through onEditorProgress, to loadMaterials.
 * Sub-editors report back through onActivityResult, and each change is mirrored into
 * EditStateCache, VideoClipCache and the VideoEditDraftManager draft, except in co-shoot flows
 * where the draft is left alone. The next-step button saves a draft, then publishes, or for
 * co-shoot encodes and hands the file on.
 */
package com.iqiyi.pizza.preview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.callback.GestureCallback
import com.iqiyi.pizza.app.callback.ThrottledClickListener
import com.iqiyi.pizza.app.callback.TouchGestureDetector
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.app.view.VideoCutDialog
import com.iqiyi.pizza.camera.view.EncodeProgressDialog
import com.iqiyi.pizza.camera.view.EncodeStatus
import com.iqiyi.pizza.camera.view.FilterSheetDelegate
import com.iqiyi.pizza.camera.view.MusicCutSheetDialog
import com.iqiyi.pizza.core.cache.EditStateCache
import com.iqiyi.pizza.core.cache.VideoClipCache
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.data.constants.AppDefaults
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.OverlayEditModel
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.editdata.EditDataCenter
import com.iqiyi.pizza.editdata.TotalListWriter
import com.iqiyi.pizza.effect.EffectActivity
import com.iqiyi.pizza.ext.adjustForNotch
import com.iqiyi.pizza.ext.copyVideoList
import com.iqiyi.pizza.ext.getTotalDuration
import com.iqiyi.pizza.ext.getVideoType
import com.iqiyi.pizza.util.hasCutout
import com.iqiyi.pizza.ext.isNullOrEmptyList
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util.showSafely
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.music.MusicCategoryActivity
import com.iqiyi.pizza.overlay.OverlayActivity
import com.iqiyi.pizza.preview.EditSource.FROM_CAMERA
import com.iqiyi.pizza.preview.EditSource.FROM_COSHOOT
import com.iqiyi.pizza.preview.EditSource.FROM_COSHOOT_LOCAL
import com.iqiyi.pizza.preview.EditSource.FROM_DRAFT
import com.iqiyi.pizza.preview.EditSource.FROM_LOCAL
import com.iqiyi.pizza.preview.EditSource.FROM_NONE
import com.iqiyi.pizza.repository.VideoThumbnails
import com.iqiyi.pizza.publish.FeedPublishActivity
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.getParentDir
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.PackageUtils
import com.iqiyi.pizza.util2.VideoEditUtils
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.ImageEffectType
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType
import com.iqiyi.pizza.videoedit.TimeEffectType
import com.iqiyi.pizza.videoedit.wrapper.EditorPlayerWrapper
import com.iqiyi.pizza.videoedit.digest.PlaybackTimer
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel
import com.iqiyi.share.sdk.videoedit.model.TimeEffect
import com.iqiyi.share.sdk.videoedit.model.Total
import com.iqiyi.share.sdk.videoedit.model.VisualEffect
import kotlinx.android.synthetic.main.activity_edit_preview.*
import java.io.File
import java.util.Random

/**
 * Handles every tool button through onClick, swipe filter changes through SwipeGestureListener,
 * and engine progress through onEditorProgress and onPlaybackProgress.
 */
class EditPreviewActivity : BaseLifecycleActivity<EditPreviewViewModel>(), View.OnClickListener {

    /** Source type of the activity's preview mode, none until resolved from the intent or draft. */
    internal var sourceType = FROM_NONE
    /**
     * Tells onEditorProgress whether a report belongs to a merge or to an encode. Anything other
     * than those two is ignored.
     */
    internal var playbackState = ProgressType.PROGRESS_NONE

    /**
     * Read by togglePlayback. Only Playing and Pause lead to an engine call.
     */
    internal var playerState: PlayState = PlayState.Prepared

    private val gestureListener = SwipeGestureListener()

    /** Swipe gesture detector for filter switching */
    private var touchListener: TouchGestureDetector? = null

    /** Path to the merged (pre-effects) video file */
    private var mergedPath = ""

    /** Path to the final export output file */
    internal var exportPath: String? = null

    /**
     * Clips fed to the engine. When this list is empty, initEditor finishes the activity, and
     * onNextStep and applyVideoSources do nothing.
     */
    internal var videoEditModels: MutableList<VideoEditModel> = ArrayList()
    
    private var videoClips = ArrayList<VideoEditModel>()

    private var visualEffects: MutableList<VisualEffect> = ArrayList()
    private var overlays = ArrayList<OverlayEditModel>()
    private var totals = ArrayList<Total>()
    /**
     * Index passed to editorPlayerController.setRotation to choose the filter. It is mirrored into
     * EditStateCache and, outside co-shoot flows, saved into the draft through saveFilter.
     */
    internal var filterIndex = 0

    /** Per-session directory for merge & transcode intermediate files */
    private var workDir = ""

    /**
     * Track levels passed to setTrackMute (original sound with true, music with false).
     * loadIntentData sets originalVolume to 0 when music was pre-selected for a non-local video.
     */
    internal var originalVolume = 100
    internal var musicVolume = 100

    /** Volume values saved when the volume popup is opened. */
    internal var tempOriginalVolume = 100
    internal var tempMusicVolume = 100

    /** Video canvas dimensions from the input model */
    private var videoWidth = 720
    private var videoHeight = 1280
    private var draftPath = ""
    /**
     * Start and end of the selected clip range, as percentages (0–100) of the merged duration.
     * computeEffectRanges fills them. onPlaybackProgress and the draft output span use them.
     */
    internal var filterStartPercent = 0f
    internal var filterEndPercent = 100f

    /** Flag: true when effects, filters, or BGM changes have been made (for save-draft prompt) */
    internal var hasUnsavedChanges = false
    private var isLocalVideo = false

    /** Whether entering this activity to restore a draft*/
    private var restoreDraft = false

    /** Whether entering this activity from the draft box*/
    private var fromDraft = false
    private var draft: VideoEditDataModel? = null

    /** Set once the editor has been set up in [initEditor]. */
    private var editorInitialized = false
    /**
     * Filter index at the last next-step press. onNextStep compares it with filterIndex to detect
     * a filter change.
     */
    private var lastFilterIndex = filterIndex
    private var timeEffect: TimeEffect? = null
    /**
     * Music from three sources. preselectedMusic comes from the intent or the draft.
     * postSelectedMusic is picked on this screen. pendingMusic is only used while isMusicCutting
     * is true. getActiveMusic chooses among them in that order of priority.
     */
    internal var preselectedMusic: MusicModel? = null
    internal var postSelectedMusic: MusicModel? = null
    internal var pendingMusic: MusicModel? = null
    internal var isMusicCutting = false
    private var topic: Topic? = null
    private var sourceInfo: SourceInfo? = null
    private var fadeOutAnimation: Animation? = null
    internal var progressDialog: AlertDialog? = null
    internal var videoEditSheet: VideoCutDialog? = null

    /** Start and end of the range handed to the effect and overlay editors */
    internal var rangeStart = 0
    internal var rangeEnd = 0
    /**
     * Set by exportVideo so the next onResume restarts the engine once, then clears it.
     */
    private var resumeFromPause = false

    private var totalsManager: TotalListWriter? = null

    private var isEncoding = false
    internal var progressDialogFragment: EncodeProgressDialog? = null

    /** Floating volume adjustment popup, null when not shown */
    internal var volumeDialog: VolumeAdjustPopup? = null

    private var isNearEnd = false
    /**
     * True while an older-format draft's clips are being encoded. When that encode ends,
     * onEditorProgress starts the real merge instead of publishing.
     */
    private var isMergePending = false
    private var hasStarted = false
    @Volatile
    private var isPlaybackPending = false
    internal var materialsLoaded = false
    internal var surfaceReady = false
    /**
     * Inputs to the onPlaybackProgress formula that maps the engine position onto the
     * selected-range percentages. While effectDuration is 0, that method does nothing.
     */
    internal var timeOffset = 0
    internal var playbackDuration = 0
    internal var effectDuration = 0
    internal var audioPosition: Long = 0
    internal var videoPosition: Long = 0
    internal lateinit var mainHandler: Handler

    /** Polls playback progress every 50 ms */
    private var playbackTimer: PlaybackTimer? = null

    /**
     * Built by FilterPanelProvider on first access, so the filter popup only exists after
     * showFilterPicker is first called.
     */
    private val filterWindow by lazy(FilterPanelProvider(this))

    /** Engine abstraction for compose / preview / export; obtained in [initEditor] */
    internal lateinit var editorPlayerController: EditorPlayerWrapper

    /**
     * Dispatches results by request code. 4001 comes from openMusicCategory, 4098 from
     * openEffectPicker and 4099 from openTextOverlayEditor. A cancelled result changes nothing in
     * any branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        LogFacade.editInfo("EditPreviewActivity", "onActivityResult, requestCode: $requestCode")

        when (requestCode) {
            4001 -> {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    // Reset volumes to 50% when no music has been picked on this screen yet.
                    if (postSelectedMusic == null) {
                        musicVolume = 50
                        originalVolume = musicVolume
                        // Co-shoot flows never write volumes, music or filters to the draft. The
                        // same check appears in every draft write below.
                        if (sourceType != FROM_COSHOOT && sourceType != FROM_COSHOOT_LOCAL) {
                            VideoEditDraftManager.getInstance().saveVolumes(this, originalVolume, musicVolume)
                        }
                    }
                    // The result must carry a MusicModel under "output_music_item", and its
                    // musicId must be non-null (the !! below). Otherwise the cast or the assertion
                    // throws.
                    postSelectedMusic = intent.getSerializableExtra("output_music_item") as MusicModel
                    EditStateCache.getInstance().setPostSelectedMusic(postSelectedMusic)
                    // Preview starts 100 ms later on mainHandler. onStop clears all pending
                    // callbacks, so a stop within that window cancels it.
                    mainHandler.postDelayed({ previewMusic() }, 100L)

                    val music = postSelectedMusic!!
                    // itemType 2 marks this record as the on-screen choice. The draft stores it
                    // through saveMusic, and restoreDraftIfNeeded reads it back as
                    // postSelectedMusic.
                    val musicEditModel = MusicEditModel().also { m ->
                        m.id = music.musicId!!
                        m.path = music.musicPath
                        m.startTime = music.musicStartTime
                        m.itemType = 2
                        m.duration = music.musicDuration
                        m.fileId = music.fileId
                    }
                    when (sourceType) {
                        FROM_COSHOOT, FROM_COSHOOT_LOCAL -> {
                        }
                        else -> {
                            VideoEditDraftManager.getInstance().saveMusic(this, musicEditModel)
                        }
                    }
                }
            }

            4098 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The effect editor returns its result through EditStateCache, not the intent.
                    // The list is replaced rather than merged, and the time effect is copied so
                    // later edits in the cache do not alter it.
                    visualEffects.clear()
                    visualEffects.addAll(EditStateCache.getInstance().getVisualEffects())
                    timeEffect = EditStateCache.getInstance().getTimeEffect()?.copy()
                    // A cleared result (no time effect and no visual effects) does not reset
                    // hasUnsavedChanges, but it still rebuilds the engine effects.
                    if (timeEffect != null || visualEffects.size > 0) {
                        hasUnsavedChanges = true
                    }
                    applyEffects()
                }
            }

            4099 -> {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    // The overlay list sits inside the "overlay_content" bundle, which must be
                    // present (!!). Overlays are replaced and redrawn only when "overlay_edit" is
                    // true.
                    @Suppress("UNCHECKED_CAST")
                    val overlayList = intent
                        .getBundleExtra("overlay_content")!!
                        .getSerializable("overlay_list") as ArrayList<OverlayEditModel>
                    val overlayEdited = intent.getBooleanExtra("overlay_edit", false)
                    if (overlayEdited) {
                        hasUnsavedChanges = true
                        overlays.clear()
                        overlays.addAll(overlayList)
                        applyOverlays()
                    }
                }
            }
        }
    }

    /**
     * Back first closes an open volume popup. With no unsaved changes it leaves at once, and
     * session data is cleaned only if the screen was not entered from the draft box. Otherwise it
     * asks for confirmation.
     */
    override fun onBackPressed() {
        if (volumeDialog != null) {
            volumeDialog!!.dismiss()
            volumeDialog = null
        } else if (!hasUnsavedChanges) {
            if (!fromDraft) {
                cleanUp()
            }
            finish()
        } else {
            // Local video re-entered from the draft box gets a save-or-discard choice: saving
            // keeps the draft and stores the filter, and discarding cleans up. Every other case
            // offers only a discard confirmation, worded for drafts when sourceType is FROM_DRAFT.
            if (isLocalVideo && fromDraft) {
                DialogFactory(this).showConfirmDialog(
                    getString(R.string.draft_save_or_not),
                    getString(R.string.draft_save),
                    getString(R.string.draft_save_cancel),
                    { saveFilter(); finish() }, { cleanUp(); finish() })
            } else {
                DialogFactory(this).showConfirmDialog(
                    getString(
                        if (sourceType == FROM_DRAFT)
                            R.string.draft_edit_exit_hint
                        else
                            R.string.edit_exit_hint
                    ),
                    getString(R.string.edit_exit_ok),
                    getString(R.string.edit_exit_cancel),
                    {
                        cleanUp()
                        finish()
                    }
                )
            }
        }
    }

    /**
     * Routes tool clicks. btn_next is not routed here; it goes through ThrottledClickListener to
     * MergeButtonAction in bindViews.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.player_btn -> togglePlayback()
            R.id.ll_effect -> openEffectPicker()
            R.id.ll_filter -> showFilterPicker()
            R.id.ll_overlay -> openTextOverlayEditor()
            R.id.ib_back_to_home -> handleBack()
            R.id.ib_change_music -> requestMusicPermission()
            R.id.ib_volume -> showVolumeDialog()
            R.id.ll_cut -> openVideoEditSheet()
            R.id.ib_cut_music -> showCutMusicDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogFacade.editInfo("EditPreviewActivity", "onCreate.")

        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_edit_preview)

        // The shared totals writer is needed before restoreDraftIfNeeded, which writes the draft's
        // total list into it.
        totalsManager = EditDataCenter.instance

        // Must run before loadIntentData. It sets sourceType to FROM_DRAFT, which makes
        // loadIntentData return early and leaves the draft's clips in videoEditModels.
        restoreDraftIfNeeded()

        loadIntentData()

        bindViews()

        initHandler()

        // Runs before initEditor because it stores the edit bitrate in the ViewModel and fixes
        // videoWidth and videoHeight, which initEditor passes to the engine.
        computeVideoSize()

        initEditor()

        observeViewModel()
    }

    /**
     * Stop the polling timer when the Activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // playbackTimer is only assigned in initEditor. If that method finished early on an empty
        // clip list, there is nothing to stop.
        if (editorInitialized) {
            playbackTimer?.stop()
        }
    }

    /**
     * Lifecycle: onPause — clear the KEEP_SCREEN_ON flag, pause the player
     * and stop the polling timer.
     */
    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // onResume resumes the engine and restarts the timer, so pause and resume stay paired
        // across the lifecycle.
        editorPlayerController.pause()
        playbackTimer?.stop()
    }

    /**
     * Lifecycle: onResume — keep the screen on, restart playback after
     * returning from the export screen, re-attach the player if another
     * screen took it over, and restart the polling timer.
     */
    override fun onResume() {
        super.onResume()
        LogFacade.editInfo("EditPreviewActivity", "onResume.")
        PageStatisticReporter.reportEditSource(sourceInfo)
        DisplayBlockReporter.onBlockShow(sourceInfo)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (resumeFromPause) {
            editorPlayerController.start()
            resumeFromPause = false
        }

        // The engine is shared. If another screen (the effect or overlay editor) acquired it, this
        // screen takes it back, reinstalls its listener, restarts it, and re-attaches the surface
        // 100 ms later.
        if (editorPlayerController.getActivityName() != EditPreviewActivity::class.java.name) {
            editorPlayerController.acquire(this)
            editorPlayerController.setEditListener(createPlayerListener())
            editorPlayerController.start()
            mainHandler.postDelayed(SurfaceSetupRunnable(this), 100L)
        }

        editorPlayerController.resume()
        playbackTimer?.start()
        Logger2.d(EditPreviewActivity::class.java, "onResume end")
    }

    /**
     * Lifecycle: onStop — cancel all pending Handler callbacks and messages.
     */
    override fun onStop() {
        super.onStop()
        // Clears every pending callback, including the delayed previewMusic and
        // SurfaceSetupRunnable posts.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView = window.decorView
        // Immersive sticky flags need API 19. They are reapplied on each focus gain because the
        // system clears them after dialogs and popups.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        if (hasCutout) {
            // Short-edge cutout mode exists from API 28. On older devices with a cutout, only the
            // back button is moved by adjustForNotch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = window.attributes
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
            adjustForNotch(this, ib_back_to_home)
        }
    }

    /**
     * Music browsing is only opened after read-storage permission is granted.
     */
    private fun requestMusicPermission() {
        PingbackReporter.clickEvent("change_music")
        val rationale = getString(R.string.permission_rationale_read_external_storage)
        requestPermission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            rationale,
            { openMusicCategory() }
        )
    }

    /**
     * Clean up the session data when exiting.
     * Outside co-shoot flows this resets the video list, clears the edit
     * draft and the cached totals, and for local videos the local draft too.
     * The cached effect/music state is always cleared.
     */
    private fun cleanUp() {
        // In co-shoot flows only EditStateCache is cleared. The clip cache, draft and totals are
        // left as they are.
        if (sourceType != FROM_COSHOOT && sourceType != FROM_COSHOOT_LOCAL) {
            // Replaces the current clip list with a copy of itself, so the cache no longer shares
            // objects with lists held elsewhere.
            VideoClipCache.getInstance().setCurrentVideos(copyVideoList(VideoClipCache.getInstance().getCurrentVideos()))
            VideoEditDraftManager.getInstance().clearDraft(this)
            totalsManager?.clearTotalList()
            if (isLocalVideo) {
                VideoEditDraftManager.getInstance().clearLocalVideoDraft(this)
            }
        }
        EditStateCache.getInstance().clear()
    }

    // ── Music helpers ──

    /** Resolve the active background music.
     *  Priority: pending cut music > post-selected music > pre-selected music. */
    private fun getActiveMusic(): MusicModel? {
        // pendingMusic wins only while a cut is in progress. Outside a cut, a stale pendingMusic
        // is ignored.
        if (isMusicCutting && pendingMusic != null) return pendingMusic
        if (postSelectedMusic != null) return postSelectedMusic
        return preselectedMusic
    }

    /** Kick off video transcode via the engine */
    private fun exportVideo() {
        // Used for co-shoot output. The dialog is driven by onEditorProgress, and when the encode
        // ends the file at exportPath is handed to the co-record screen.
        progressDialogFragment = EncodeProgressDialog()
        progressDialogFragment?.show(supportFragmentManager, "progressDialog")

        val random = Math.abs(Random().nextInt())
        MediaFileUtils.ensureDir(workDir)
        val transcodePath = File(workDir, "tranform-$random.mp4").absolutePath
        editorPlayerController.encodeBegin(transcodePath)
        exportPath = transcodePath
        // The engine is restarted on the next onResume after returning from the following screen.
        resumeFromPause = true
    }

    /** Extract frames of the selected range from the edited video. */
    private fun extractFrames() {
        VideoClipCache.getInstance().clear()
        VideoThumbnails.generatePlayerThumbnails(
            editorPlayerController,
            applicationContext,
            11,
            0,
            0,
            FrameExtractCallback(),
            rangeStart.toLong(),
            rangeEnd.toLong()
        )
    }

    private fun createPlayerListener(): EditorCallback {
        return PreviewPlayerListener(this)
    }

    /** Set up the editor and load the video clips into it. */
    private fun initEditor() {
        LogFacade.editInfo("EditPreviewActivity", "initEditor.")
        if (videoEditModels.size <= 0) {
            LogFacade.editDebug("EditPreviewActivity", "video list size 0!")
            finish()
            return
        }

        // previewEditor is a shared instance. acquire binds it to this activity, and onResume
        // compares the bound activity name to detect a takeover.
        editorPlayerController = EditorPlayerWrapper.previewEditor
        editorPlayerController.acquire(this)
        // The engine is a shared singleton. One still set up for an earlier video is finished, so
        // it is set up and merged again with these clips.
        if (editorPlayerController.isStarted()) {
            editorPlayerController.finish2()
        }
        editorPlayerController.setEditListener(createPlayerListener())
        // Work directory is the parent directory of the first clip plus a separator. The merged
        // file (getMergeName), the transcode output (exportVideo) and the saved draft (onNextStep)
        // all go under it.
        workDir = "${getParentDir(videoEditModels[0].path.orEmpty())}${File.separator}"
        player_view.surfaceTextureListener = PreviewSurfaceListener(this)

        // The engine is only initialised and fed sources when not already started. finish2 above
        // ends any earlier session, so a fresh start follows whenever the clip list is present.
        if (!editorPlayerController.isStarted()) {
            // Uses the bitrate that computeVideoSize stored in the ViewModel. The fixed fallback
            // applies only when that value is not positive.
            val bitrate = if (viewModel.getSelectedPosition() > 0) viewModel.getSelectedPosition() else 8388608
            editorPlayerController.initialize(
                this,
                workDir,
                DeviceInfoHelper.getQiyiId(),
                videoWidth,
                videoHeight,
                bitrate,
                !PackageUtils.isDebugMode()
            )
            LogFacade.editInfo("EditPreviewActivity", "edit bitrate: ${viewModel.getSelectedPosition()}")
            applyVideoSources()
        }

        editorInitialized = true
        // Polls the engine every 50 ms and reports to PlaybackProgressListener. It is stopped in
        // onPause and onDestroy and restarted in onResume.
        val timer = PlaybackTimer(
            editorPlayerController,
            PlaybackProgressListener(this),
            50
        )
        timer.start()
        playbackTimer = timer
    }

    /**
     * Initialize the Handler with a custom callback for thread-safe UI updates.
     */
    private fun initHandler() {
        Logger2.d(EditPreviewActivity::class.java, "initHandler.")
        // Messages and runnables posted here run on the thread that created the Handler (the main
        // thread in onCreate). Messages go to PreviewHandlerCallback.
        mainHandler = Handler(PreviewHandlerCallback(this))
    }

    private fun observeViewModel() {
        // The cut sheet, volume popup and filter picker set this value to 1 when they open, and
        // onLocalMusicSelected sets it to 0.
        viewModel.getCurrentPositionData().observe(this, IntegerChangeObserver(this))
    }

    /** Fit the video size to a 720 width or a 1280 height, make both even,
     *  then store the edit bitrate in the ViewModel. */
    private fun computeVideoSize() {
        // Only unrotated (0°) or upside-down (180°) clips supply width and height. Rotated clips
        // keep the 720×1280 default, as does a zero-sized clip.
        if (videoEditModels.size > 0 && (videoEditModels[0].angel == 0 || videoEditModels[0].angel == 180)) {
            videoWidth = videoEditModels[0].width
            videoHeight = videoEditModels[0].height
        }
        if (videoWidth * videoHeight == 0) {
            videoWidth = 720
            videoHeight = 1280
        }

        // 0.5625 is 720/1280. Wider-than-that video is fitted to width 720, and taller video to
        // height 1280. For example, 1920×1080 becomes 720×405, then 720×404 after evening.
        // 1080×1920 takes the height branch and becomes 720×1280.
        if (videoWidth.toFloat() / videoHeight > 0.5625f) {
            val width = 720
            videoHeight = videoHeight * width / videoWidth
            videoWidth = width
        } else {
            val height = 1280
            videoWidth = videoWidth * height / videoHeight
            videoHeight = height
        }
        // Ensure even dimensions
        videoWidth = (videoWidth / 2) * 2
        videoHeight = (videoHeight / 2) * 2

        if (videoEditModels.size > 0) {
            // Bitrate depends on the fitted size, the first clip's own bitrate and the total
            // length of all clips.
            val params = VideoEditUtils.calculateEditBitrate(
                videoWidth,
                videoHeight,
                videoEditModels[0].bitrate,
                getTotalDuration(videoEditModels),
                false
            )
            viewModel.setSelectedPosition(params)
        }

        updatePlayerLayout()
    }

    /** Bind views and listeners. */
    private fun bindViews() {
        Logger2.d(EditPreviewActivity::class.java, "initViewAndListener.")
        player_btn.setOnClickListener(this)
        ll_effect.setOnClickListener(this)
        ll_filter.setOnClickListener(this)
        ll_overlay.setOnClickListener(this)
        ll_cut.setOnClickListener(this)
        ib_back_to_home.setOnClickListener(this)
        ib_change_music.setOnClickListener(this)
        ib_cut_music.setOnClickListener(this)
        ib_volume.setOnClickListener(this)
        // Co-shoot flows show a finish icon on the next button, because they export instead of
        // publishing.
        if (sourceType == FROM_COSHOOT || sourceType == FROM_COSHOOT_LOCAL) {
            btn_next.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_btn_finish))
        }
        btn_next.setOnClickListener(ThrottledClickListener(MergeButtonAction(this)))
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_filter_name_fade_out)
        fadeOutAnimation?.setAnimationListener(FilterHintAnimationListener(this))
        progressDialog = DialogFactory(this).createProgressDialog()
        // Created once and kept hidden. loadMaterials and onEditorProgress dismiss it, and
        // applyVideoSources shows it for older drafts.
        progressDialog?.dismiss()
        // Swipes on the player switch filters through SwipeGestureListener.
        touchListener = TouchGestureDetector(this, gestureListener)
        player_view.setOnTouchListener(touchListener)
    }

    private fun isCutOrLocal(): Boolean {
        // True when the original sound stays adjustable. loadIntentData only mutes the original
        // track when music was pre-selected for a non-local video.
        return preselectedMusic == null || isLocalVideo
    }

    /** Apply effect segments to the engine for rendering. */
    private fun applyEffects() {
        LogFacade.editInfo("EditPreviewActivity", "loadEffects")
        // The engine is stopped and its effect state cleared before effects are re-added, so
        // repeated calls replace effects rather than stacking them.
        editorPlayerController.stop()
        editorPlayerController.flush()
        editorPlayerController.detachFrames()

        // Visual effects: compute start time and duration from percentage
        val effects = VideoEditUtils.splitOverlappingEffects(visualEffects)
        val totalDuration = editorPlayerController.getDuration()

        for (effect in effects) {
            val start = effect.startTime.toDouble() / 100.0 * totalDuration
            val duration = (effect.endTime - effect.startTime).toDouble() / 100.0 * totalDuration
            val startMs = start.toInt()
            val durationMs = duration.toInt()
            addVisualEffect(effect, startMs, durationMs)
        }

        // Time effect: only rewind and repeat are supported
        val te = timeEffect
        if (te != null) {
            if (te.name == "倒带") {
                editorPlayerController.addTimingEffect(TimeEffectType.TIME_EFFECT_REWIND)
            } else if (te.name == "反复") {
                // The repeat point is a percentage of the duration. A startTime of 30 on a 10000
                // ms video repeats from 3000 ms. A time effect with any other name is ignored.
                val startTime = te.startTime.toFloat() / 100
                val repeatTime = (startTime * editorPlayerController.getDuration()).toInt()
                editorPlayerController.addTimingEffect(TimeEffectType.TIME_EFFECT_REPEAT, repeatTime)
            }
        }

        editorPlayerController.start(true)
    }

    /** Apply text overlays to the engine for rendering. */
    private fun applyOverlays() {
        LogFacade.editInfo("EditPreviewActivity", "loadOverlay")
        editorPlayerController.stop()
        // Clears the engine cache, then re-adds every overlay, so the engine ends up with the
        // current list only.
        editorPlayerController.clearCache()
        // The overlay position is its center; the engine takes the top-left
        // corner, so subtract half the normalized width/height.
        for (overlay in overlays) {
            // Overlays without an image path are skipped.
            if (overlay.path == null) continue
            val posX = overlay.outputPos?.outputCenterX ?: 0.0
            // Widths are normalised against a 720-wide canvas and heights against a 1280-high one.
            // A 360-px-wide overlay centred at x 0.5 starts at 0.5 − 360/720/2 = 0.25.
            val x = posX - overlay.width / 720.0 / 2
            val posY = overlay.outputPos?.outputCenterY ?: 0.0
            val y = posY - overlay.height / 1280.0 / 2
            editorPlayerController.addCropClip(
                overlay.path!!, x, y, 0.0, 0.0,
                overlay.startTime.toInt(),
                (overlay.startTime + overlay.duration).toInt()
            )
        }
        editorPlayerController.start(true)
    }

    private fun applyVideoSources() {
        when (sourceType) {
            // Fresh sessions merge every clip that has a path into the single file named by
            // getMergeName. Completion is reported to onEditorProgress, which then calls
            // loadMaterials.
            FROM_LOCAL, FROM_CAMERA, FROM_COSHOOT, FROM_COSHOOT_LOCAL -> {
                val paths = ArrayList<String>()
                for (videoEditModel in videoEditModels) {
                    Logger2.debug(EditPreviewActivity::class.java, "videoEditModel path: ${videoEditModel.path}")
                    videoEditModel.path?.let { paths.add(it) }
                }
                editorPlayerController.merge(paths.toTypedArray(), getMergeName())
            }
            FROM_DRAFT -> {
                if (videoEditModels.isEmpty()) {
                    return
                }
                // Drafts with appVersionCode at or above 2002000 merge directly and restrict
                // output to the selected range. A missing draft, or an older one, takes the encode
                // route below.
                if (draft != null && draft!!.appVersionCode >= 2002000) {
                    val paths = ArrayList<String>()
                    for (videoEditModel in videoEditModels) {
                        Logger2.debug(EditPreviewActivity::class.java, "videoEditModel path: ${videoEditModel.path}")
                        videoEditModel.path?.let { paths.add(it) }
                    }
                    editorPlayerController.merge(paths.toTypedArray(), getMergeName())
                    // The range is measured against the summed durations of the cache's current
                    // clips. It is then passed to the engine in milliseconds.
                    var mergedDuration = 0
                    for (videoEditModel in VideoClipCache.getInstance().getCurrentVideos()) {
                        mergedDuration += videoEditModel.duration.toInt()
                    }
                    val totalDuration = mergedDuration.toLong()
                    computeEffectRanges(totalDuration)
                    editorPlayerController.setOutputClipTimeSpan(
                        (filterStartPercent * totalDuration / 100).toInt(),
                        (filterEndPercent * totalDuration / 100).toInt()
                    )
                } else {
                    // Older drafts add each clip as material and encode it to the merge name.
                    // Because isMergePending is set, the end of that encode starts the real merge
                    // in onEditorProgress.
                    for (videoEditModel in videoEditModels) {
                        Logger2.debug(EditPreviewActivity::class.java, "videoEditModel path: ${videoEditModel.path}")
                        videoEditModel.path?.let { editorPlayerController.addMaterial(it) }
                    }
                    editorPlayerController.encodeBegin(getMergeName(), true)
                    progressDialog?.let { it.showSafely(this) }
                    isMergePending = true
                }
            }
            else -> {
            }
        }
        hasStarted = true
    }

    // ── Volume Control ──
    /** Show the floating volume adjustment popup. */
    private fun showVolumeDialog() {
        PingbackReporter.clickEvent("change_volume")
        // Current levels are copied first so the popup's handlers can restore them if the change
        // is dropped.
        tempOriginalVolume = originalVolume
        tempMusicVolume = musicVolume

        if (volumeDialog == null) {
            // Only one popup at a time. Pressing again while it is open just copies the temp
            // values. With pre-selected music on a non-local video, the original-sound value
            // passed is 0 and the isCutOrLocal flag is false.
            volumeDialog = VolumeAdjustPopup(
                ib_volume,
                if (isCutOrLocal()) originalVolume else 0,
                isCutOrLocal(),
                musicVolume,
                preselectedMusic != null || postSelectedMusic != null,
                OriginVolumeHandler(this),
                BgmVolumeHandler(this),
                VolumeApplyHandler(this)
            )
            volumeDialog?.show()
        }
        viewModel.getCurrentPositionData().value = 1
    }

    // ── Filter Picker ──

    /** Show the filter picker popup. */
    private fun showFilterPicker() {
        filterWindow.show()
        viewModel.getCurrentPositionData().value = 1
    }

    /** Show the BGM cut-point dialog. Applies to post-selected or pre-selected music. */
    private fun showCutMusicDialog() {
        PingbackReporter.reportEditMusic("edit")
        // Uses the screen's own choice first and falls back to the pre-selected music. With
        // neither, nothing opens and the action bar stays visible.
        val music = postSelectedMusic ?: preselectedMusic ?: return
        createCutSheet(music).show()
        // Hides the edit actions while cutting. getActiveMusic prefers pendingMusic only while
        // this flag is true.
        isMusicCutting = true
        setEditActionsVisible(false)
    }

    private fun openVideoEditSheet() {
        PingbackReporter.clickEvent("edit_video")
        // The sheet gets the cache's current clips and the selected clips, plus handlers for
        // playing at a position and resetting playback. It is kept in videoEditSheet, which
        // onPlaybackProgress drives.
        val videoEditSheetCallback = PreviewPlaybackListener(this)
        val videoEditModels = VideoClipCache.getInstance().getCurrentVideos()
        val models = VideoClipCache.getInstance().getSelectedClips()
        val anchorView = ib_video_edit
        val leftInfo = PlayAtPositionHandler(this)
        val rightInfo = ResetPlaybackAction(this)
        val sheet = VideoCutDialog(
            this, videoEditModels, models, anchorView,
            videoEditSheetCallback, false, 8,
            leftInfo, rightInfo
        )
        sheet.show()
        viewModel.getCurrentPositionData().value = 1
        videoEditSheet = sheet
    }

    // ── BGM Preview ──

    /** Load and preview the currently active BGM. */
    internal fun previewMusic() {
        val music = getActiveMusic() ?: return
        val path = music.musicPath
        // Missing or empty paths are skipped silently, and the engine keeps its current audio.
        if (!path.isNullOrEmpty() && File(path).exists()) {
            editorPlayerController.stop()
            editorPlayerController.addAudioMaterial(path, -1, -1, false, music.musicStartTime.toInt(), -1)
            editorPlayerController.start()
        }
    }

    /** Persist the selected filter index to the draft. */
    internal fun saveFilter() {
        // Co-shoot sessions keep the filter only in memory.
        if (sourceType == FROM_COSHOOT || sourceType == FROM_COSHOOT_LOCAL) {
            return
        } else {
            VideoEditDraftManager.getInstance().saveFilterIndex(this, filterIndex)
        }
    }

    /**
     * Reached through MergeButtonAction from the throttled next button. It does nothing with no
     * clips.
     */
    internal fun onNextStep() {
        PingbackReporter.clickEvent("next_step")
        if (videoEditModels.isEmpty()) {
            return
        }
        if (filterIndex != lastFilterIndex) {
            hasUnsavedChanges = true
            lastFilterIndex = filterIndex
        }

        // Save the project as a draft, then publish (or transcode for co-shoot).
        draftPath = workDir + "draft"
        // The engine project is saved to "draft" in the work directory before publishing or
        // exporting. The path is also kept in VideoClipCache and passed to FeedPublishActivity.
        editorPlayerController.saveDraft(draftPath)
        VideoClipCache.getInstance().setDraftPath(draftPath)
        if (sourceType == FROM_COSHOOT || sourceType == FROM_COSHOOT_LOCAL) {
            exportVideo()
        } else {
            publishFeed()
        }
    }

    /** True if the BGM is long enough that the user can trim it. */
    private fun hasMusicLongerThanVideo(): Boolean {
        if (postSelectedMusic != null) return true
        val music = preselectedMusic ?: return false
        // Post-selected music always counts as trimmable. Pre-selected music needs more than the
        // video length plus 999 ms left after its start. For example, 30000 ms of music starting
        // at 5000 ms qualifies for a 20000 ms video, because 25000 > 20999.
        return music.musicDuration - music.musicStartTime > getTotalDuration(videoEditModels) + 999
    }

    // ── Playback Control ──
    /** Toggle between play and pause based on the current engine state. */
    internal fun togglePlayback() {
        // Other states, such as Prepared, leave the engine untouched.
        if (playerState == PlayState.Playing) {
            editorPlayerController.pause()
        } else if (playerState == PlayState.Pause) {
            editorPlayerController.resume()
        }
    }

    /** Confirm exit if there are unsaved effect/filter changes, then finish. */
    private fun handleBack() {
        onBackPressed()
    }

    /**
     * Reads both flags from the intent. With "restore_draft" false nothing else changes, and
     * loadIntentData supplies the clips.
     */
    private fun restoreDraftIfNeeded() {
        restoreDraft = intent.getBooleanExtra("restore_draft", false)
        fromDraft = intent.getBooleanExtra("from_draft", false)

        if (!restoreDraft) {
            return
        }
        LogFacade.editInfo("EditPreviewActivity", "checkAndRestoreDraft")
        // sourceType becomes FROM_DRAFT even if no draft is stored. In that case videoEditModels
        // stays empty and initEditor finishes the activity.
        sourceType = FROM_DRAFT

        val model = VideoEditDraftManager.getInstance().getDraft()
        if (model != null) {
            draft = model
            isLocalVideo = draft!!.videoType == 1
            // Order matters. Entering from elsewhere starts as changed, an existing export file
            // (when not coming from the camera) clears that, and stored effects or overlays set it
            // again below.
            hasUnsavedChanges = !fromDraft

            val from = intent.getIntExtra("extra_from", FROM_NONE.ordinal)
            val exportFilePath = draft!!.exportFilePath ?: ""
            val exportFile = File(exportFilePath)
            if (exportFile.exists() && from != FROM_CAMERA.ordinal) {
                hasUnsavedChanges = false
                exportPath = exportFilePath
            }

            // Coming from the camera keeps the clips already in VideoClipCache. Otherwise the
            // draft's clips become the original videos, and the current list is taken from the
            // draft's clip list only when that list is a contiguous run inside the edit list.
            if (from != FROM_CAMERA.ordinal) {
                VideoClipCache.getInstance().setOriginalVideos(draft!!.editModelVideoList)

                var isRestored = false
                if (!isNullOrEmptyList(draft!!.videoClipList) &&
                    isClipsMatchDraft(draft!!.videoClipList, draft!!.editModelVideoList)
                ) {
                    VideoClipCache.getInstance().setCurrentVideos(copyVideoList(draft!!.videoClipList))
                    isRestored = true
                }
                if (!isRestored) {
                    VideoClipCache.getInstance().setCurrentVideos(copyVideoList(draft!!.editModelVideoList))
                }
            }

            // The editor always works from the cache's current list, whichever branch set it.
            videoEditModels.clear()
            videoEditModels.addAll(VideoClipCache.getInstance().getCurrentVideos())

            // visualEffects then refers to the draft's own list, which applyEffects and
            // loadMaterials read.
            if (draft!!.visualEffects != null) {
                hasUnsavedChanges = true
                visualEffects = draft!!.visualEffects
                EditStateCache.getInstance().setVisualEffects(draft!!.visualEffects)
            }

            timeEffect = draft!!.timeEffect
            EditStateCache.getInstance().setTimeEffect(draft!!.timeEffect)
            filterIndex = draft!!.selectedFilterIndex
            EditStateCache.getInstance().setFilterIndex(filterIndex)

            val overlayList = draft!!.overlayList
            if (overlayList != null) {
                hasUnsavedChanges = true
                overlays.clear()
                overlays.addAll(overlayList)
            }

            // Totals are copied locally and pushed to the shared writer, which cleanUp clears on
            // discard.
            val totalList = draft!!.totalList
            if (totalList != null) {
                totals.clear()
                totals.addAll(totalList)
                totalsManager?.writeTotalList(totalList)
            }

            // 加载预先选择的音乐
            val musicEditModel1 = VideoEditDraftManager.getInstance().getDraft()?.preselectedMusic
            val musicEditModel2 = VideoEditDraftManager.getInstance().getDraft()?.postSelectedMusic
            // Volumes missing from the draft fall back to 0 for the original sound and 100 for
            // music.
            originalVolume = VideoEditDraftManager.getInstance().getDraft()?.originalSoundVolume ?: 0
            musicVolume = VideoEditDraftManager.getInstance().getDraft()?.musicVolume ?: 100

            // Only path, start time and duration come back from the draft, so a restored
            // MusicModel has no musicId or fileId.
            val musicModel1 = musicEditModel1?.let {
                MusicModel().apply {
                    musicPath = it.path
                    musicStartTime = it.startTime
                    musicDuration = it.duration
                }
            }
            preselectedMusic = musicModel1

            // 后来选择的音乐
            val musicModel2 = musicEditModel2?.let {
                MusicModel().apply {
                    musicPath = it.path
                    musicStartTime = it.startTime
                    musicDuration = it.duration
                }
            }
            postSelectedMusic = musicModel2

            EditStateCache.getInstance().setPreselectedMusic(preselectedMusic)
            EditStateCache.getInstance().setPostSelectedMusic(postSelectedMusic)
        }
    }

    override fun getViewModelClass(): Class<EditPreviewViewModel> = EditPreviewViewModel::class.java

    /** Set the player layout with the correct width and height based on screen. */
    private fun updatePlayerLayout() {
        // A zero or negative size leaves the layout unchanged.
        if (videoHeight * videoWidth <= 0) {
            return
        }

        val screenWidth = AppDefaults.screenWidth
        val screenHeight = AppDefaults.screenHeight
        val params = player_view.layoutParams
        // Ratios are height over width.
        val screenRatio = screenHeight.toFloat() / screenWidth

        // Video at least as tall as 1.7777778 (1280/720) that still fits the screen ratio is
        // stretched to full screen height. For example, 720×1440 on a 1080×2340 screen gets width
        // 1440/… rather 720/1440·2340 = 1170, wider than the screen.
        if (screenRatio >= videoHeight.toFloat() / videoWidth && videoHeight.toFloat() / videoWidth >= 1.7777778f) {
            // Width-fit: scale the width to the screen height
            params.width = (videoWidth.toFloat() / videoHeight * screenHeight).toInt()
            player_view.layoutParams = params
        } else if (videoHeight.toFloat() / videoWidth > screenRatio) {
            // Height-fit: video is taller than the screen aspect
            params.height = (videoHeight.toFloat() / videoWidth * screenWidth).toInt()
            // Video taller than the screen gets its height scaled from the screen width. For
            // example, 720×1440 on 1080×1920 gets height 2.0·1080 = 2160. Other videos keep the
            // layout's own size.
            player_view.layoutParams = params
        }
    }

    /** Open the effect list editor. */
    private fun openEffectPicker() {
        // The effect editor gets the merged file and the range that loadMaterials set. Its result
        // comes back as request 4098.
        EffectActivity.start(this, 4098, mergedPath, rangeStart, rangeEnd)
        PingbackReporter.clickEvent("chose_effect")
    }

    /** Open the text overlay editor. Passes current overlay list for initial state. */
    private fun openTextOverlayEditor() {
        PingbackReporter.clickEvent("edit_text")
        // The current overlays are passed so editing starts from them. The result returns as
        // request 4099.
        OverlayActivity.launch(this, 4099, overlays, mergedPath, rangeStart, rangeEnd)
    }

    /** Store the export path and navigate to FeedPublishActivity with the draft path.
        After navigating, clears the unsaved-changes flag so the exit dialog
        does not prompt again. */
    private fun publishFeed() {
        // exportPath may be null here, or the export recorded in a draft. FeedPublishActivity is
        // told whether a draft was restored and whether there were changes.
        VideoClipCache.getInstance().setExportPath(exportPath)
        FeedPublishActivity.start(this, restoreDraft, topic, hasUnsavedChanges, draftPath)
        hasUnsavedChanges = false
    }

    // ── Music & Data ──

    /** Open the music category browsing page; the music reference is hidden for co-shoot flows. */
    internal fun openMusicCategory() {
        val intent = Intent(this, MusicCategoryActivity::class.java).apply {
            putExtra(
                "SHOW_MUSIC_REF",
                sourceType != FROM_COSHOOT && sourceType != FROM_COSHOOT_LOCAL
            )
            // Tags the music page with this screen as its source. The result returns as request
            // 4001.
            putExtra("sourceInfo", SourceInfo("edit", "edit_features", "change_music"))
        }
        startActivityForResult(intent, 4001)
    }

    private fun loadIntentData() {
        LogFacade.editInfo("EditPreviewActivity", "initData.")
        if (sourceType == FROM_DRAFT) return
        // Only the FROM_COSHOOT ordinal is recognised. Any other value, or a missing extra, is
        // treated as the camera.
        val from = intent.getIntExtra("extra_from", FROM_CAMERA.ordinal)
        sourceType = if (from == FROM_COSHOOT.ordinal) FROM_COSHOOT else FROM_CAMERA

        // A copy of the cache list, so later edits here do not touch the cache's own list.
        videoEditModels = copyVideoList(VideoClipCache.getInstance().getCurrentVideos())
        preselectedMusic = intent.getSerializableExtra("preselected_music_path") as MusicModel?
        EditStateCache.getInstance().setPreselectedMusic(preselectedMusic)
        topic = intent.getParcelableExtra("usr_topic")
        sourceInfo = intent.getParcelableExtra("source_info")

        // The local flag turns camera into FROM_LOCAL and co-shoot into FROM_COSHOOT_LOCAL, and
        // replaces the statistics source.
        isLocalVideo = intent.getBooleanExtra("extra_from_local_video", false)
        if (isLocalVideo) {
            sourceType = if (sourceType == FROM_COSHOOT) FROM_COSHOOT_LOCAL else FROM_LOCAL
            sourceInfo = SourceInfo("upload_hp", "upload_item", "video_item")
        }

        if (videoEditModels.isEmpty()) {
            LogFacade.editDebug("EditPreviewActivity", "videoEditModelList is empty. finish.")
            finish()
            return
        }

        // More than one clip, or a single clip whose getVideoType is not 3, counts as a change
        // from the start, so leaving asks for confirmation.
        if (videoEditModels.size > 1 || getVideoType(videoEditModels[0]) != 3) {
            hasUnsavedChanges = true
        }

        if (preselectedMusic != null) {
            // Pre-selected music mutes the original sound, except for local videos.
            if (!isLocalVideo) originalVolume = 0
            EditStateCache.getInstance().setOriginalVolume(originalVolume)
        }

        if (sourceType != FROM_COSHOOT && sourceType != FROM_COSHOOT_LOCAL) {
            VideoEditDraftManager.getInstance().saveVolumes(this, originalVolume, musicVolume)
        }
    }

    /**
     * The name is chosen once, with a random number, and reused. Later merges therefore overwrite
     * the same file, and openEffectPicker and openTextOverlayEditor see the current path.
     */
    private fun getMergeName(): String {
        if (mergedPath.isEmpty()) {
            val random = Math.abs(Random().nextInt())
            mergedPath = "$workDir" + "merge" + "_" + "$random" + ".mp4"
        }
        Logger2.d(EditPreviewActivity::class.java, "getMergeName: $mergedPath")
        return mergedPath
    }

    internal fun setEditActionsVisible(visible: Boolean) {
        // Asks the layout to keep the player's surface region transparent while the controls
        // change visibility.
        rl_main.requestTransparentRegion(player_view)
        ll_edit_actions.setVisibleOrInvisible(visible)
        btn_next.setVisibleOrInvisible(visible)
        ib_back_to_home.setVisibleOrInvisible(visible)
        ib_change_music.setVisibleOrInvisible(visible)
        ib_volume.setVisibleOrInvisible(visible)
        // The cut-music button is removed from the layout (gone rather than invisible) when there
        // is no music long enough to trim.
        ib_cut_music.setVisibleOrGone(visible && hasMusicLongerThanVideo())
    }

    // ── Playback Progress ──

    /** Updates the video cut sheet's progress and keeps playback inside the selected range. */
    fun onPlaybackProgress(position: Double) {
        if (effectDuration == 0) return
        val viewDialog = videoEditSheet ?: return

        // Maps the engine position onto percent of the selected span. With playbackDuration 10000,
        // timeOffset 0, effectDuration 100 and position 0.5, seekPos is 50. For a 20–80 range the
        // sheet then shows (50 − 20)/60·100 = 50.
        val seekPos = (position * playbackDuration - timeOffset) / effectDuration
        if (seekPos >= filterStartPercent) {
            viewDialog.seekTo((seekPos.toFloat() - filterStartPercent) / (filterEndPercent - filterStartPercent) * 100)
            // Within 2 percent of an end below 100, playback jumps back to 2 percent past the
            // start, so it loops inside the range. A range ending at 100 is left to play to the
            // end.
            if (seekPos >= filterEndPercent - 2 && !isNearEnd && filterEndPercent < 100) {
                isNearEnd = true
                // Inverse of the seekPos formula. With the numbers above and a start of 20, this
                // gives (22·100 + 0)/10000 = 0.22 before truncation to Int.
                val pos = ((filterStartPercent + 2) * effectDuration + timeOffset) / playbackDuration
                editorPlayerController.seekTo(pos.toInt())
            } else {
                // Any tick that does not seek clears the flag, so a later approach to the end can
                // loop again.
                isNearEnd = false
            }
        } else {
            // A position before the range start is pulled forward to 2 percent past it.
            editorPlayerController.seekTo((((filterStartPercent + 2) * effectDuration + timeOffset) / playbackDuration).toInt())
        }
    }

    /** React to merge and encode progress reported by the editor. */
    internal fun onEditorProgress(state: ProcessState, progress: Int) {
        when (playbackState) {
            ProgressType.PROGRESS_MERGE -> {
                if (state == ProcessState.STATE_END) {
                    // A merge ending with progress 0 only hides the dialog, and no materials are
                    // loaded.
                    if (progress > 0) {
                        loadMaterials(mergedPath)
                    } else {
                        launchOnMain { progressDialog?.dismiss() }
                    }
                }
            }
            ProgressType.PROGRESS_ENCODE -> {
                // Encode progress goes to VideoClipCache and to the dialog on the main thread.
                if (state == ProcessState.STATE_PROCESS) {
                    VideoClipCache.getInstance().setEncodeProgress(progress)
                    launchOnMain { progressDialogFragment?.setStatus2(EncodeStatus.ENCODING, progress) }
                    isEncoding = true
                }
                // Encode end has three outcomes: a pending merge continues with mergeVideos,
                // non-co-shoot flows publish, and co-shoot flows hand the export to the co-record
                // screen and close this one.
                if (state == ProcessState.STATE_END) {
                    isEncoding = false
                    // Message 2 goes to PreviewHandlerCallback on the main thread before the
                    // outcome is chosen below.
                    mainHandler.sendEmptyMessage(2)
                    VideoClipCache.getInstance().setEncodeFinished(true)
                    // Older-format drafts reach here after their preparatory encode. The clips are
                    // now merged into the merge file, and the merge end leads to loadMaterials.
                    if (isMergePending) {
                        val paths = ArrayList<String>()
                        for (videoEditModel in videoEditModels) {
                            Logger2.debug(EditPreviewActivity::class.java, "videoEditModel path: ${videoEditModel.path}")
                            videoEditModel.path?.let { paths.add(it) }
                        }
                        editorPlayerController.merge(paths.toTypedArray(), getMergeName())
                        isMergePending = false
                    } else if (sourceType != FROM_COSHOOT && sourceType != FROM_COSHOOT_LOCAL) {
                        hasUnsavedChanges = false
                        publishFeed()
                    } else {
                        launchOnMain {
                            OpenCoRecordCoroutine(this@EditPreviewActivity).run()
                            finish()
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * The sheet knows the total video length, and CurrentPositionProvider supplies positions. The
     * chosen range goes to MusicRangeListener.
     */
    private fun createCutSheet(musicModel: MusicModel): MusicCutSheetDialog {
        return MusicCutSheetDialog(
            this, musicModel, MusicRangeListener(this),
            getTotalDuration(videoEditModels),
            false,
            true,
            CurrentPositionProvider(this)
        )
    }

    private fun showFilterHint(filterIndex: Int) {
        tv_edit_filter_hint.setVisibleOrInvisible(true)
        // The hint text is whatever the engine returns for this index. The fade-out animation then
        // hides it through FilterHintAnimationListener.
        tv_edit_filter_hint.text = editorPlayerController.getThumbnailPath(filterIndex)
        tv_edit_filter_hint.startAnimation(fadeOutAnimation)
    }

    /** Load video materials into the editor player: video, background music,
     *  volumes, filter, visual effects, time effect and overlays. Then start playback. */
    private fun loadMaterials(mergePath: String) {
        LogFacade.editInfo("EditPreviewActivity", "loadMaterials: $mergePath")
        editorPlayerController.stop()
        // The merged file replaces the individual clips as the engine's only video material.
        // Everything below is layered on top of it.
        editorPlayerController.addMaterial(mergePath)

        // Background music
        val music = getActiveMusic()
        // A missing or empty music file is skipped, but both track levels are still applied.
        if (music != null) {
            val path = music.musicPath
            if (!path.isNullOrEmpty() && File(path).exists()) {
                editorPlayerController.addAudioMaterial(path, -1, -1, false, music.musicStartTime.toInt(), -1)
            }
        }
        editorPlayerController.setTrackMute(originalVolume, true)
        editorPlayerController.setTrackMute(musicVolume, false)

        // Apply the current filter and sync state
        editorPlayerController.setRotation(filterIndex)
        // Keeps the effect and overlay editors in step with the filter now in use.
        EditStateCache.getInstance().setFilterIndex(filterIndex)

        launchOnMain { progressDialog?.dismiss() }

        // Visual effects: same percentage-to-ms conversion as applyEffects
        val effects = VideoEditUtils.splitOverlappingEffects(visualEffects)
        // Duration is read after the video is added, so the percentages scale to the merged
        // length.
        val totalDuration = editorPlayerController.getDuration()
        for (effect in effects) {
            val start = effect.startTime.toDouble() / 100.0 * totalDuration
            val duration = (effect.endTime - effect.startTime).toDouble() / 100.0 * totalDuration
            addVisualEffect(effect, start.toInt(), duration.toInt())
        }

        // Time effect: only rewind and repeat are supported
        val te = timeEffect
        if (te != null) {
            if (te.name == "倒带") {
                editorPlayerController.addTimingEffect(TimeEffectType.TIME_EFFECT_REWIND)
            } else if (te.name == "反复") {
                val st = te.startTime.toFloat() / 100
                editorPlayerController.addTimingEffect(TimeEffectType.TIME_EFFECT_REPEAT, (st * editorPlayerController.getDuration()).toInt())
            }
        }

        // Overlays
        for (overlay in overlays) {
            if (overlay.path == null) continue
            val posX = overlay.outputPos?.outputCenterX ?: 0.0
            val x = posX - overlay.width / 720.0 / 2
            val posY = overlay.outputPos?.outputCenterY ?: 0.0
            val y = posY - overlay.height / 1280.0 / 2
            editorPlayerController.addCropClip(
                overlay.path!!, x, y, 0.0, 0.0, overlay.startTime.toInt(),
                (overlay.startTime + overlay.duration).toInt()
            )
        }

        // Start playback
        editorPlayerController.start()

        // The full merged length becomes the range handed to the effect and overlay editors.
        rangeStart = 0
        rangeEnd = editorPlayerController.getDuration()
        // The filter hint is shown after this method returns, through the handler queue.
        mainHandler.post { showFilterHint(filterIndex) }
        // Marks the engine as ready. Set only after playback has started.
        materialsLoaded = true
    }

    /** Compute where the selected clips start and end inside the merged video,
     *  as percentages of the merged duration. */
    private fun computeEffectRanges(totalDuration: Long) {
        // drafts must be non-empty, or first() and last() throw. Paths are matched against the
        // current clip list; the first match from the front gives the start and the last match
        // from the back gives the end.
        val cutModels = VideoClipCache.getInstance().getCurrentVideos()
        val drafts = VideoClipCache.getInstance().getSelectedClips()

        // Find the start offset (in ms) of the selected range
        var startSegmentIdx = 0
        for (cut in cutModels) {
            if (cut.path == drafts.first().path) {
                break
            }
            startSegmentIdx++
        }
        // A first path that is not found falls back to the first clip.
        if (startSegmentIdx >= cutModels.size) {
            startSegmentIdx = 0
        }
        var startTime = 0
        for (cut in cutModels.subList(0, startSegmentIdx)) {
            startTime += cut.duration.toInt()
        }
        // Start = durations of all clips before the start clip, plus that selection's own start
        // offset.
        startTime += drafts.first().startTime.toInt()

        // Find the end offset (in ms) of the selected range
        var endSegmentIdx = -1
        for (i in cutModels.indices.reversed()) {
            if (cutModels[i].path == drafts.last().path) {
                endSegmentIdx = i
                break
            }
        }
        // A last path that is not found falls back to the final clip.
        if (endSegmentIdx < 0) {
            endSegmentIdx = cutModels.size - 1
        }
        var endTime = 0
        for (cut in cutModels) {
            endTime += cut.duration.toInt()
        }
        var cutDuration = 0
        for (cut in cutModels.subList(endSegmentIdx + 1, cutModels.size)) {
            cutDuration += cut.duration.toInt()
        }
        endTime -= cutDuration
        // End = total, minus clips after the end clip, minus what the selection leaves unused at
        // that clip's tail. With clips of 3000, 4000 and 5000 ms, a selection from clip 2 at 1000
        // ms to clip 3 at 500 ms for 2000 ms gives 4000 and 12000 − 0 − 2500 = 9500. Over 12000 ms
        // that is about 33.3% to 79.2%.
        endTime -= (cutModels[endSegmentIdx].duration - drafts.last().startTime - drafts.last().duration).toInt()

        // Convert ms offsets to percentages of the merged duration
        filterStartPercent = startTime * 100f / totalDuration.toFloat()
        filterEndPercent = endTime * 100f / totalDuration.toFloat()
    }

    /** Add a supported visual effect (four-square or shake) over the given time span. */
    private fun addVisualEffect(visualEffect: VisualEffect, startTime: Int, duration: Int) {
        LogFacade.editInfo("EditPreviewActivity", "addVisualEffect")
        val endTime = startTime + duration
        // Only the two names mapped below reach the engine. Any other effect name is dropped.
        when (visualEffect.name) {
            "四格" -> editorPlayerController.addImageEffect(ImageEffectType.IMAGE_EFFECT_FOUR_SQUARE, startTime, endTime)
            "抖动" -> editorPlayerController.addImageEffect(ImageEffectType.IMAGE_EFFECT_SHAKE, startTime, endTime)
            else -> {}
        }
    }

    /**
     * With applyNow false, only the position value is reset, and no music, draft or engine change
     * happens.
     */
    internal fun onLocalMusicSelected(musicModel: MusicModel, applyNow: Boolean = true) {
        LogFacade.editInfo("EditPreviewActivity", "onLocalMusicSelected: $applyNow")
        if (applyNow) {
            if (sourceType != FROM_COSHOOT && sourceType != FROM_COSHOOT_LOCAL) {
                val draftManager = VideoEditDraftManager.getInstance()
                val editModel = musicModel.toMusicEditModel()
                editModel.fileId = musicModel.fileId
                draftManager.saveMusic(this, editModel)
            }

            // The engine is refreshed only when the file exists. The change is still marked
            // unsaved, and the draft is still written, even if it does not.
            val musicPath = musicModel.musicPath
            if (!musicPath.isNullOrEmpty() && File(musicPath).exists()) {
                editorPlayerController.stop()
                editorPlayerController.addAudioMaterial(musicPath, -1, -1, false, musicModel.musicStartTime.toInt(), -1)
                editorPlayerController.setTrackMute(originalVolume, true)
                editorPlayerController.setTrackMute(musicVolume, false)
                editorPlayerController.start()
            }
            hasUnsavedChanges = true
        }
        // Resets the position value that the sheets and popups set to 1.
        viewModel.getCurrentPositionData().value = 0
    }

    /** Return true if the given clip list is a continuous sub-sequence of the draft's
     *  video list (i.e., the user's edited range hasn't replaced any clips). */
    private fun isClipsMatchDraft(videoClipList: List<VideoEditModel>, editModelVideoList: List<VideoEditModel>?): Boolean {
        if (!isNullOrEmptyList(editModelVideoList) && videoClipList.size <= editModelVideoList!!.size) {
            // The match starts where the first clip's path first appears. The whole clip list must
            // then fit and line up path by path. For example, [B, C] matches [A, B, C, D], while
            // [B, D] and [C, D, E] do not.
            val startIdx = editModelVideoList.indexOfFirst { it.path == videoClipList.first().path }
            if (startIdx >= 0 && videoClipList.size + startIdx <= editModelVideoList.size) {
                for (i in videoClipList.indices) {
                    if (editModelVideoList[i + startIdx].path != videoClipList[i].path) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Gesture listener for left/right swipe on the player view to switch filters.
     * onScroll determines direction, onFling detects a fast swipe, onUp applies the switch.
     */
    private inner class SwipeGestureListener : GestureCallback {
        /**
         * Gesture state carried from onScroll and onFling to onSingleTap, where the filter change
         * is decided.
         */
        private var isScrolling = false
        private var scrollRatio = 0f
        private var isFling = false
        private var isFromLeftToRight = true

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            isFromLeftToRight = e2.x > e1.x
            Logger2.debug(EditPreviewActivity::class.java, "onScroll, isFromLeftToRight: $isFromLeftToRight")
            if (isFromLeftToRight) {
                // scrollRatio is the horizontal distance as a fraction of screen width. A 540-px
                // drag on a 1080-px screen gives 0.5, which is enough to switch.
                scrollRatio = (e2.x - e1.x) / DisplayUtils.getScreenWidth(this@EditPreviewActivity)
                if (filterIndex == 0) {
                    editorPlayerController.getCurrentPosition()
                } else {
                    filterIndex
                }
            } else {
                scrollRatio = (e1.x - e2.x) / DisplayUtils.getScreenWidth(this@EditPreviewActivity)
                if (filterIndex != editorPlayerController.getCurrentPosition() - 1) {
                    filterIndex
                }
            }
            // Marks that a drag happened, so the following onSingleTap applies a switch.
            isScrolling = true
            return false
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {}

        override fun onSwipe(e1: MotionEvent, e2: MotionEvent, velocityX: Float): Boolean {
            return false
        }

        override fun onShowPress(e: MotionEvent) {}

        override fun onDoubleTap(e: MotionEvent) {}

        override fun onTouchMove(e: MotionEvent) {}

        override fun onLongTap(e: MotionEvent) {}

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling counts only when it covers at least 150 px and its velocity has the matching
            // sign with at least 500 in magnitude. Otherwise isFling stays false.
            val isRightSwipe = e2.x - e1.x > 0
            isFling = false
            if (isRightSwipe) {
                if (e2.x - e1.x >= 150 && velocityX >= 500) {
                    isFling = true
                }
            } else {
                if (e1.x - e2.x >= 150 && velocityX <= -500) {
                    isFling = true
                }
            }
            return false
        }

        override fun onSingleTap(e: MotionEvent) {
            // Without a preceding scroll, a tap does nothing.
            if (isScrolling) {
                if (isFromLeftToRight) {
                    // Left-to-right swipe → previous filter (wrap to last if at start)
                    val nextIndex = (if (filterIndex == 0) editorPlayerController.getCurrentPosition() else filterIndex) - 1
                    // Left-to-right steps back one index. From index 0 it moves to
                    // getCurrentPosition() − 1. The switch needs half a screen of drag or a fling,
                    // and it updates the engine, the cache and the draft, and marks a change.
                    if (scrollRatio >= 0.5f || isFling) {
                        if (isFling) {
                            showFilterHint(nextIndex)
                        }
                        filterIndex = nextIndex
                        editorPlayerController.setRotation(filterIndex)
                        hasUnsavedChanges = true
                        EditStateCache.getInstance().setFilterIndex(filterIndex)
                        saveFilter()
                    }
                } else {
                    // Right-to-left swipe → next filter (wrap to start if at end)
                    val nextIndex = if (filterIndex == editorPlayerController.getCurrentPosition() - 1) 0 else filterIndex + 1
                    // Right-to-left steps forward and wraps to 0 from getCurrentPosition() − 1.
                    // The hint appears only for a fling; a slow half-screen drag switches without
                    // it.
                    if (isFling) {
                        showFilterHint(nextIndex)
                    }
                    if (scrollRatio >= 0.5f || isFling) {
                        filterIndex = nextIndex
                        editorPlayerController.setRotation(filterIndex)
                        hasUnsavedChanges = true
                        EditStateCache.getInstance().setFilterIndex(filterIndex)
                        saveFilter()
                    }
                }
                // Reset so a later plain tap does not switch again.
                isScrolling = false
            }
        }
    }

    companion object
}
