/*
 * Lets the user add visual effects (shake, four-square) and one time effect (rewind or repeat) to
 * a single video, previewing the result through EditorPlayerController. onCreate reads the intent
 * extras and the shared EditDataObservable state, sizes the preview and wires the listeners.
 * initEditor then either loads the video directly, when a time effect was restored, or merges it
 * first; loadVideo runs when the merge reports STATE_END. Effect start and end times are kept as
 * percentages (0–100) of the total play duration and are converted to player time only when
 * applied. The helper classes built with `this` work through the internal fields, and saving
 * copies visualEffects and timeEffect back to the draft manager and EditDataObservable.
 */
package com.iqiyi.pizza.effect

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.WindowManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.cache2.EditDataObservable
import com.iqiyi.pizza.cache2.MvDataObservable
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.camera.CameraViewModel
import com.iqiyi.pizza.data.constants.AppDefaults
import com.iqiyi.pizza.data.model.EffectDisplay
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util.copyList
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.getTotalPlayDuration
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.util.showWithWidth
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.getParentDir
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.PackageUtils
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.EditorPlayerController
import com.iqiyi.pizza.videoedit.ImageEffectType
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType
import com.iqiyi.pizza.videoedit.TimeEffectType
import com.iqiyi.pizza.videoedit.digest.PlaybackTimer
import com.iqiyi.share.sdk.videoedit.model.TimeEffect
import com.iqiyi.share.sdk.videoedit.model.VisualEffect
import kotlinx.android.synthetic.main.activity_effect.*
import java.io.File

/**
 * Acts as the listener for its own buttons, the effect picker (EffectListener), the timeline
 * (TimelineListener) and frame thumbnails (FramesListener), so all user input ends up in the
 * methods below.
 */
class EffectActivity : BaseLifecycleActivity<CameraViewModel>(), View.OnClickListener, EffectListener,
        EffectsTimelineView.TimelineListener, MvDataObservable.FramesListener {

    companion object {

        private const val TAG = "EffectActivity"

        private const val EXTRA_MERGE_FILE_PATH = "extra_merge_file_path"

        private const val EXTRA_CLIP_START = "extra_start_pos"

        private const val EXTRA_CLIP_END = "extra_end_pos"

        /**
         * Opens the screen for a result; RESULT_OK is set only by saveAndFinish. A clipEnd of 0
         * means no clip span is applied, because loadVideo calls setOutputClipTimeSpan only when
         * clipEnd > 0.
         */
        fun start(activity: Activity, requestCode: Int, mergeFilePath: String,
                  clipStart: Int, clipEnd: Int) =
                activity.startActivityForResult(Intent(activity, EffectActivity::class.java).apply {
                    putExtra(EXTRA_MERGE_FILE_PATH, mergeFilePath)
                    putExtra(EXTRA_CLIP_START, clipStart)
                    putExtra(EXTRA_CLIP_END, clipEnd)
                }, requestCode)
    }

    override fun getViewModelClass(): Class<CameraViewModel> = CameraViewModel::class.java

    private lateinit var editorPlayerController: EditorPlayerController

    /**
     * Exposes the lateinit controller to the helper classes; reading it before initEditor assigns
     * the controller throws UninitializedPropertyAccessException.
     */
    internal val playerController: EditorPlayerController
        get() = editorPlayerController

    /**
     * Assigned in initHandler, which onCreate calls before initEditor, because loadVideo posts
     * icon tasks to this handler.
     */
    internal lateinit var mainHandler: Handler

    private var currentEffect: VisualEffect? = null

    /**
     * A null value means no time effect was restored, which makes initEditor merge before loading.
     * onEffectRemoved stores a named "none" effect instead of null.
     */
    internal var timeEffect: TimeEffect? = null

    /**
     * Built in onCreate as a single model from the merge path. onEffectRemoved can replace it with
     * a copy of MvDataObservable's pendingEdits. Its total play duration is the base for every
     * percent-to-time conversion.
     */
    internal var mergeModels: List<VideoEditModel> = arrayListOf()

    private var mergeModelsBackup: List<VideoEditModel> = arrayListOf()

    private var previewWidth = 640

    private var previewHeight = 640

    private var clipStart: Int = 0

    private var clipEnd: Int = 0

    /**
     * Working list of committed visual effects. onEffectUpdated appends to it, revertEffect
     * removes from its end, and hasUnsavedChanges compares it with the shared list.
     */
    internal var visualEffects: MutableList<VisualEffect> = arrayListOf()

    internal var loadingDialog: AlertDialog? = null

    /**
     * Set once the first loadVideo has started the player.
     */
    internal var firstLoadDone = false

    /**
     * Decides which icon task loadVideo posts: the play icon on the first load, the pause icon on
     * later loads.
     */
    private var firstLoad = true

    private var autoPlay = true

    /**
     * togglePlayback acts only on Pause and Playing; clicks in any other state are ignored.
     */
    internal var playState: PlayState = PlayState.Prepared

    /**
     * Selects how onProgressStateChanged reacts to STATE_END: rewind ends dismiss the dialog,
     * merge ends load the video.
     */
    internal var progressState: ProgressType = ProgressType.PROGRESS_NONE

    /**
     * Set back to true each time a visual effect recording starts.
     */
    internal var progressEnabled = true

    internal var effectRecording = false

    /**
     * -1 means no repeat start has been captured yet. The first repeat choice stores the current
     * timeline time here, and later choices reuse that value.
     */
    private var repeatStart: Int = -1

    internal var currentPosition = 0

    /**
     * Tracks whether playback was running. onPause reads it to decide whether to pause and resume
     * later.
     */
    internal var playingBeforePause: Boolean = false

    /**
     * Set by onPause when it paused a playing video, and cleared by onResume after resuming it.
     */
    private var resumeOnForeground: Boolean = false

    /**
     * True while a visual effect is being recorded; during that time onVideoProgress stretches the
     * last effect's end along with playback.
     */
    private var visualEffectActive: Boolean = false

    /**
     * When true, progress values are mirrored (100 − p) both for seeking and for cursor display.
     */
    private var rewindMode: Boolean = false

    /**
     * Set after a cursor release so that the next onVideoProgress call is dropped, before the
     * delayed set-progress task runs.
     */
    private var skipProgressCallback: Boolean = false

    /**
     * Guards onDestroy: the controller and handler are lateinit, and initEditor can finish the
     * activity before assigning them.
     */
    private var editorReady = false

    private var outputDir: String = ""

    /**
     * Polls the controller every 50 units and reports to ProgressListener. It is started in
     * onResume and stopped in onPause, not in initEditor.
     */
    private var effectTicker: PlaybackTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_effect)
        val intent = intent
        visualEffects.clear()
        // The list is a new one but holds the same VisualEffect objects as the shared list.
        visualEffects.addAll(EditDataObservable.instance.effects)
        timeEffect = EditDataObservable.instance.videoEditProject?.copy()
        clipStart = intent.getIntExtra(EXTRA_CLIP_START, 0)
        clipEnd = intent.getIntExtra(EXTRA_CLIP_END, 0)
        val mergeFilePath = intent.getStringExtra(EXTRA_MERGE_FILE_PATH)
        mergeModels = listOf(VideoEditModel.createFromPath(mergeFilePath))
        var screenWidth = AppDefaults.ScreenSize.width
        var screenHeight = AppDefaults.ScreenSize.height
        if (mergeModels.isNotEmpty()) {
            screenWidth = mergeModels[0].width
            screenHeight = mergeModels[0].height
        } else {
            showToastWithGravity(this, getString(R.string.edit_video_error))
            finish()
        }
        // Falls back to a 1080x1920 portrait size when the model reports a zero dimension, so the
        // aspect ratio math below never divides by zero.
        if (screenWidth == 0 || screenHeight == 0) {
            screenHeight = 1920
            screenWidth = 1080
        }
        // The height left after 310dp for the controls sets the preview height, and the width
        // follows the video's aspect ratio. For example, with a 2340px-high screen at density 3
        // the height is 2340 − 930 = 1410, and a 1080x1920 video gives a width of 793. A 1920x1080
        // video would give 2506, which is clamped to a 1080 screen width, and the height becomes
        // 1080*1080/1920 = 607.
        previewHeight = AppDefaults.ScreenSize.height - dpToPxInt(310)
        previewWidth = previewHeight * screenWidth / screenHeight
        if (previewWidth > AppDefaults.ScreenSize.width) {
            previewWidth = AppDefaults.ScreenSize.width
            previewHeight = previewWidth * screenHeight / screenWidth
        }
        preview_layout.layoutParams.height = previewHeight
        effect_player_view.layoutParams.let {
            it.height = previewHeight
            it.width = previewWidth
        }
        Logger2.debug(EffectActivity::class.java, "onCreate, screen width: $previewWidth, height: $previewHeight")
        ib_effect_play.setOnClickListener(this)
        ib_effect_ok.setOnClickListener(this)
        ib_effect_cancel.setOnClickListener(this)
        effect_player_view.setOnClickListener(this)
        effect_window.setListener(this)
        effect_timeline.setDelegate(this)
        // Both tasks are posted so that they run after the views have been laid out.
        effect_timeline.post(TimelineUpdater(this))
        break_point_view.post(LoadBreakPointVideosTask(this))
        val dialogFactory = DialogFactory(this)
        // The dialog is created once and dismissed straight away, so that onEffectAdded can later
        // show it with showWithWidth.
        loadingDialog = dialogFactory.createProgressDialog()
        loadingDialog?.dismiss()
        // Registers for thumbnail updates, which arrive in onFramesChanged.
        MvDataObservable.instance.setFramesListener(this)
        // Order matters: restoreEffects needs the adapter already set on rec_effects, and
        // initHandler must run before initEditor because loadVideo posts to mainHandler.
        restoreEffects()
        initHandler()
        initEditor()
    }

    private fun restoreEffects() {
        val adapter = rec_effects.adapter
        adapter as EffectAdapter
        // Gives 0 when there is no time effect and -1 when the name is not in the known list, so
        // the adapter then has no matching selection.
        val index = findTimeEffectIndex(timeEffect)
        adapter.setChosenPosition(index)
        // The restored rewind effect (the name loadVideo maps to TIME_EFFECT_REWIND) turns on
        // rewindMode, so progress is mirrored right from the first frame.
        if (timeEffect?.name == "\u5012\u5e26") {
            rewindMode = true
        }
        LogFacade.editInfo(TAG, "restore visualEffects : $visualEffects")
        LogFacade.editInfo(TAG, "restore timeEffect: $timeEffect")
        effect_timeline.post(TimelineRunnable(this, adapter, index))
    }

    private fun initHandler() {
        Logger2.info(EffectActivity::class.java, "initHandler.")
        mainHandler = Handler(MessageHandler(this))
    }

    /**
     * Generate editor callback
     *
     * @return editor callback
     */
    private fun createPlayerListener(): EditorCallback = PlayerCallback(this)

    /**
     * Initialize the editor player, then load the video or merge it first
     */
    private fun initEditor() {
        Logger2.info(EffectActivity::class.java, "initEditor.")
        // Finishes without creating the controller, which leaves editorReady false so that
        // onDestroy skips the cleanup.
        if (mergeModels.size <= 0) {
            Logger2.error(EffectActivity::class.java, "video list size 0!")
            finish()
            return
        }
        editorPlayerController = EditorPlayerController()
        editorPlayerController.setListener(createPlayerListener())
        // The output directory is the video's parent folder; if the path is null, the empty string
        // is passed to getParentDir.
        outputDir = getParentDir(mergeModels[0].path ?: "") + File.separator
        editorPlayerController.initialize(this, outputDir, DeviceInfoHelper.getQiyiId(),
                previewWidth, previewHeight, 0, !PackageUtils.isOnlinePackage(), 0)
        val textureView = effect_player_view
        textureView.surfaceTextureListener = SurfaceListener(this)
        // A restored time effect means the video can be loaded at once. Otherwise mergeVideo runs
        // first, and loadVideo follows when onProgressStateChanged sees the merge STATE_END.
        if (timeEffect != null) {
            loadVideo()
        } else {
            mergeVideo()
        }
        editorReady = true
        val playbackTimer = PlaybackTimer(editorPlayerController, ProgressListener(this), 50)
        effectTicker = playbackTimer
    }

    override fun onResume() {
        super.onResume()
        if (resumeOnForeground) {
            resumePlayback()
            resumeOnForeground = false
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        effectTicker?.start()
    }

    override fun onPause() {
        super.onPause()
        if (playingBeforePause) {
            pausePlayback()
            resumeOnForeground = true
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        effectTicker?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and uninitializes the player and drops every pending task, so that no posted task
        // runs against a released controller.
        if (editorReady) {
            editorPlayerController.stop()
            editorPlayerController.uninitialize()
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Takes backPress and finishes this activity
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Handle the end of a merge or rewind process
     *
     * @param stage the current stage of processing
     * @param process processing progress
     */
    internal fun onProgressStateChanged(stage: ProcessState, process: Int) {
        when (progressState) {
            ProgressType.PROGRESS_REWIND -> {
                // STATE_END closes the loading dialog that onEffectAdded opened for rewind
                // processing.
                if (stage == ProcessState.STATE_END) {
                    loadingDialog?.dismiss()
                }
            }
            ProgressType.PROGRESS_MERGE -> {
                if (stage == ProcessState.STATE_END) {
                    loadVideo()
                }
            }
            else -> Unit
        }
    }

    /**
     * Load the video into the editor together with music, volume, filter and effects, then start playing
     */
    private fun loadVideo() {
        // An empty list returns before the player is started.
        if (mergeModels.isEmpty()) {
            LogFacade.editDebug(TAG, "loadVideo, MvModelList is empty")
            return
        }
        val path = mergeModels[0].path
        // A null path skips adding the material, music, volume, filter and visual effects, but the
        // time effect and the start below still run.
        if (path != null) {
            editorPlayerController.addMaterial(path)
            if (clipEnd > 0) {
                editorPlayerController.setOutputClipTimeSpan(clipStart, clipEnd)
            }
            // Background music takes priority; the other music is used only when bgMusic is null.
            // A missing start time becomes 0.
            val bgm = EditDataObservable.instance.bgMusic
            if (bgm != null) {
                val musicPath = bgm.musicPath
                if (musicPath != null) {
                    editorPlayerController.addAudioMaterial(musicPath, -1, -1, false,
                            EditDataObservable.instance.bgMusic?.musicStartTime?.toInt() ?: 0, -1)
                }
            } else if (EditDataObservable.instance.music != null) {
                val musicPath = EditDataObservable.instance.music?.musicPath
                if (musicPath != null) {
                    editorPlayerController.addAudioMaterial(musicPath, -1, -1, false,
                            EditDataObservable.instance.music?.musicStartTime?.toInt() ?: 0, -1)
                }
            }
            // The boolean selects which track the level applies to: true for the primary level,
            // false for the secondary level.
            editorPlayerController.setVolume(EditDataObservable.instance.primaryLevel, true)
            editorPlayerController.setVolume(EditDataObservable.instance.secondaryLevel, false)
            if (EditDataObservable.instance.position >= 0) {
                editorPlayerController.setFilter(EditDataObservable.instance.position)
            }
            // Existing image and timing effects are cleared first, so that a reload does not stack
            // duplicates.
            editorPlayerController.removeImageEffects()
            editorPlayerController.removeTimingEffect()
            val effects = effect_timeline.displayEffects
            val totalDuration: Long = mergeModels.getTotalPlayDuration()
            // Percentages are converted to player time. For example, start 25 and end 40 with a
            // total of 20000 give addImageEffect(5000, 8000).
            for (effect in effects) {
                applyVisualEffect(effect,
                        (effect.startTime / 100.0 * totalDuration).toInt(),
                        ((effect.endTime - effect.startTime) / 100.0 * totalDuration).toInt())
            }
        }
        // The rewind name adds TIME_EFFECT_REWIND directly, while the repeat name delegates to
        // onDragEnd, which computes the repeat position.
        timeEffect?.let {
            if (it.name == "\u5012\u5e26") {
                editorPlayerController.addTimingEffect(TimeEffectType.TIME_EFFECT_REWIND)
            } else if (it.name == "\u53cd\u590d") {
                onDragEnd()
            }
        }
        // Both branches start the player. The first load posts the play icon task, while later
        // loads post the pause icon task and record that playback is running.
        if (firstLoad) {
            editorPlayerController.start(false)
            mainHandler.post(ShowPlayIconTask(this))
            firstLoadDone = true
            firstLoad = false
        } else {
            editorPlayerController.start(false)
            mainHandler.post(ShowPauseIconTask(this))
            playingBeforePause = true
        }
    }

    /**
     * Merge the video materials into one video
     */
    private fun mergeVideo() {
        if (mergeModels.isEmpty()) {
            LogFacade.editDebug(TAG, "mergeVideo, MvModelList is empty")
            return
        }
        var videoPaths = mergeModels[0].path
        if (videoPaths != null) {
            val modelPaths = arrayOf(videoPaths)
            // Passes the single video path both as the only input and as the target. Completion
            // comes back through the editor callback into onProgressStateChanged.
            editorPlayerController.mergeVideoMaterials(modelPaths, videoPaths)
        }
    }

    /**
     * Click event
     */
    override fun onClick(v: View?) {
        // Tapping the video and tapping the play button both toggle playback.
        when (v?.id) {
            R.id.effect_player_view -> {
                togglePlayback()
            }
            R.id.ib_effect_play -> {
                togglePlayback()
            }
            R.id.ib_effect_ok -> {
                saveAndFinish()
            }
            R.id.ib_effect_cancel -> {
                confirmExit()
            }
            else -> Unit
        }
    }

    /**
     * Pause video
     */
    private fun pausePlayback() {
        Logger2.debug(EffectActivity::class.java, "effect video pause")
        editorPlayerController.pause()
        // The icon update is posted to the main handler rather than changing the view directly.
        mainHandler.post(ResetPlayIconTask(this))
        playingBeforePause = false
    }

    /**
     * Resume video
     */
    private fun resumePlayback() {
        editorPlayerController.resume()
        playingBeforePause = true
        mainHandler.post(SetPlayingStateTask(this))
    }

    /**
     * Back to last step
     */
    private fun revertEffect() {
        editorPlayerController.undoLastImageEffect()
        effect_timeline.removeLastEffect()
        if (visualEffects.size > 0) {
            // The start time is read before the entry is removed. After a 200 delay the player
            // seeks to where the undone effect began.
            val lastStart = visualEffects[visualEffects.size - 1].startTime
            pausePlayback()
            mainHandler.postDelayed(SeekToPositionTask(this, lastStart), 200)
            visualEffects.removeAt(visualEffects.size - 1)
        }
    }

    /**
     * Save and exit
     */
    private fun saveAndFinish() {
        stopPlayer()
        // The edits are written to the draft manager and auto-saved first, then to
        // EditDataObservable, so that a later opening of this screen restores them.
        VideoEditDraftManager.getInstance().setVisualEffects(visualEffects)
        VideoEditDraftManager.getInstance().setTimeEffect(timeEffect)
        VideoEditDraftManager.getInstance().autoSaveDraft(this)
        EditDataObservable.instance.setEffects(visualEffects)
        EditDataObservable.instance.setVideoEditProject(timeEffect)
        // Returns the launching intent unchanged, with RESULT_OK.
        setResult(RESULT_OK, intent)
        onBackPressed()
    }

    /**
     * stop player
     */
    private fun stopPlayer() {
        editorPlayerController.stop()
        playingBeforePause = false
    }

    /**
     * If player is paused, resume; else if player is playing, pause
     */
    private fun togglePlayback() {
        when (playState) {
            PlayState.Pause -> {
                resumePlayback()
                playingBeforePause = true
            }
            PlayState.Playing -> {
                pausePlayback()
                playingBeforePause = false
            }
            else -> {}
        }
    }

    /**
     * findIndex for special effect
     *
     * @param effect special effect
     * @return index of special effect
     */
    private fun findTimeEffectIndex(effect: TimeEffect?): Int {
        // Returns the effect's position in playbackEffectNames. For example, with the names [a, b,
        // c], the name b gives 1, and a name not in the list gives -1.
        if (effect == null)
            return 0
        var i = 0
        AppDefaults.ScreenSize.playbackEffectNames.forEach {
            if (it == effect.name)
                return i
            i++
        }
        return -1
    }

    /**
     * Update revert button state
     *
     * @param position selected effect type
     */
    private fun updateRevertButton(position: Int) {
        // Type 0 is the visual effect tab, the only tab where revert is shown, and only when there
        // is at least one effect to undo.
        if (position == 0) {
            setVisibleOrInvisible(btn_effect_revert, visualEffects.isNotEmpty())
        } else {
            setVisibleOrInvisible(btn_effect_revert, false)
        }
    }

    /**
     * Confirm exit on click
     */
    private fun confirmExit() {
        if (!hasUnsavedChanges()) {
            onBackPressed()
        } else {
            // When there are changes, a confirm dialog is shown, and ActivityFinisher handles the
            // positive choice.
            DialogFactory(this).showConfirmDialog(getString(R.string.effect_exit_hint),
                    getString(R.string.edit_exit_ok), getString(R.string.edit_exit_cancel),
                    ActivityFinisher(this))
        }
    }

    /**
     * Whether cur has unsaved changes
     *
     * @return current project is changed but not saved
     */
    private fun hasUnsavedChanges(): Boolean {
        // The two lists are compared entry by entry on name, startTime and endTime. The same
        // effects in a different order therefore count as changed.
        if (visualEffects.size != EditDataObservable.instance.effects.size) {
            return true
        }
        for (i in 0 until visualEffects.size) {
            val original = EditDataObservable.instance.effects[i]
            val current = visualEffects[i]
            if (original.name != current.name) {
                return true
            }
            if (original.startTime != current.startTime) {
                return true
            }
            if (original.endTime != current.endTime) {
                return true
            }
        }
        // For the time effect only name and startTime are compared; two nulls compare equal.
        if (timeEffect?.name != EditDataObservable.instance.videoEditProject?.name) {
            return true
        }
        if (timeEffect?.startTime != EditDataObservable.instance.videoEditProject?.startTime) {
            return true
        }
        return false
    }

    /**
     * Start adding a visual effect
     *
     * @param ef effect chosen by user
     */
    override fun onEffectClicked(ef: EffectDisplay) {
        LogFacade.editInfo(TAG, "onVisualEffectStart")
        progressEnabled = true
        // The new effect starts and ends at the current timeline time. onEffectUpdated sets the
        // real end when the user releases the effect.
        currentEffect = VisualEffect().apply {
            name = ef.name
            startTime = effect_timeline.getCurrentTime()
            endTime = startTime
            color = ef.color
        }
        effect_timeline.addEffect(currentEffect!!)
        // While recording, the effect is previewed over the whole video; onEffectsChanged later
        // reapplies each effect to its own span only.
        applyFullEffect(currentEffect)
        visualEffectActive = true
        editorPlayerController.resume()
        effectRecording = true
    }

    /**
     * Stop adding visual effect
     */
    override fun onEffectUpdated(ef: EffectDisplay) {
        Logger2.info(EffectActivity::class.java, "onVisualEffectStop")
        visualEffectActive = false
        pausePlayback()
        effectRecording = false
        if (currentEffect == null) {
            effect_timeline.finishAddingEffect()
            return
        }
        // The end percent is the clip count divided by the duration, times 100. For example, 3000
        // / 10000 * 100 = 30.
        val clipCount = editorPlayerController.getClipCount().toFloat()
        val duration = editorPlayerController.getDuration()
        val endTime: Int = (clipCount / duration * 100).toInt()
        LogFacade.editInfo(TAG, "onVisualEffectStop, endTime: $endTime")
        currentEffect?.endTime = endTime
        editorPlayerController.seekToProgress(endTime)
        // The end percent is passed through onVideoProgress so that the cursor moves to it, unless
        // a skip is pending.
        onVideoProgress(endTime.toDouble())
        effect_timeline.updateLastEffectEnd(currentEffect!!.endTime.toFloat())
        effect_timeline.finishAddingEffect()
        // The effect is added to visualEffects only here, so an effect whose currentEffect is null
        // never reaches the saved list.
        visualEffects.add(currentEffect!!)
        updateRevertButton(0)
    }

    /**
     * Choose a time effect, or clear it when none is chosen
     */
    override fun onEffectRemoved(effectDisplay: EffectDisplay) {
        LogFacade.editInfo(TAG, "onTimeEffectChoose: ${effectDisplay?.name}")
        rewindMode = false
        // Choosing none, or a null effect, clears the timeline's time effect and restores
        // mergeModels from pendingEdits. It stores a TimeEffect with the none name rather than
        // null, so hasUnsavedChanges still compares a name.
        if (effectDisplay == null || effectDisplay.name == "\u65e0") {
            effect_timeline.clearTimeEffect()
            mergeModels = MvDataObservable.instance.pendingEdits.copyList()
            timeEffect = TimeEffect().apply { name = "\u65e0" }
            editorPlayerController.removeTimingEffect()
            effect_timeline.setTimeEffect(timeEffect)
            return
        }
        var resume = false
        // Playback is paused while the timeline changes and resumed afterwards only if it had been
        // playing.
        if (playState == PlayState.Playing) {
            pausePlayback()
            resume = true
        }
        var te = TimeEffect().apply {
            name = effectDisplay.name
            color = effectDisplay.color
            if (repeatStart == -1) {
                startTime = effect_timeline.getCurrentTime()
                repeatStart = startTime
            } else {
                startTime = repeatStart
            }
        }
        // A negative timeline time is clamped to 0, so the start percent stays within 0–100.
        if (te.startTime < 0) te.startTime = 0
        timeEffect = te
        // Only the timeline is updated here; for the repeat name, the player effect is added by
        // onDragEnd.
        effect_timeline.setTimeEffect(timeEffect!!)
        if (resume) {
            resumePlayback()
        }
    }

    /**
     * Choose to play with normal effect or special effect
     *
     * @param type with normal effect or special effect
     */
    override fun onEffectTypeChanged(type: Int) {
        LogFacade.editInfo(TAG, "onEffectTypeChange: $type")
        updateRevertButton(type)
        // The timeline switches to the chosen type, and playback pauses on every type change.
        effect_timeline.setDisplayType(type)
        pausePlayback()
        if (type == 0
                && timeEffect != null && timeEffect?.name == "\u65e0") {
        }
    }

    /**
     * Apply the repeat time effect from its start position
     */
    override fun onDragEnd() {
        val effect = timeEffect ?: return
        when (effect.name) {
            "\u53cd\u590d" -> {
                // Converts the start percent to player time. For example, startTime 50 with a
                // total of 12000 gives a repeat position of 6000. Other names do nothing.
                val repeatPosition = (effect.startTime.toFloat() / 100 * mergeModels.getTotalPlayDuration()).toInt()
                editorPlayerController.addTimingEffect(TimeEffectType.TIME_EFFECT_REPEAT, repeatPosition)
            }
        }
    }

    /**
     * Undo the last visual effect
     */
    override fun onEffectsCleared() {
        LogFacade.editInfo(TAG, "onEffectRevert")
        // Undoes the last effect, then refreshes the revert button as if the visual effect tab
        // were shown.
        revertEffect()
        updateRevertButton(0)
    }

    /**
     * Choose the rewind time effect
     *
     * @param effectDisplay effect chosen by user
     */
    override fun onEffectAdded(effectDisplay: EffectDisplay) {
        rewindMode = true
        timeEffect = TimeEffect().apply {
            name = effectDisplay.name
            color = effectDisplay.color
            // Rewind always covers the whole video, so the start is fixed at 0.
            startTime = 0
        }
        editorPlayerController.addTimingEffect(TimeEffectType.TIME_EFFECT_REWIND)
        val dialog = loadingDialog
        // The loading dialog stays open until the rewind STATE_END arrives in
        // onProgressStateChanged.
        if (dialog != null) {
            dialog.showWithWidth(this)
        }
        effect_timeline.setTimeEffect(timeEffect)
    }

    /**
     * Move the player to the progress where the cursor was released
     *
     * @param progress released progress
     */
    override fun onPlaybackProgress(progress: Float) {
        LogFacade.editInfo(TAG, "onProgressFinish: $progress")
        if (rewindMode) {
            // The seek runs 200 later, using the mirrored task when rewind is on. The skip flag
            // drops the progress report that arrives in between.
            mainHandler.postDelayed(SetInverseProgressTask(this, progress), 200)
        } else {
            mainHandler.postDelayed(SetProgressTask(this, progress), 200)
        }
        skipProgressCallback = true
    }

    override fun onEffectCountChanged(effectNum: Int) {
        LogFacade.editInfo(TAG, "onVisualEffectNumChanged, effectNum: $effectNum")
        // With no effects left, the adapter's selection is cleared.
        if (effectNum == 0) {
            val adapter = rec_effects.adapter
            adapter as EffectAdapter
            adapter.selectEffect(null)
        }
    }

    /**
     * Start dragging seek dragger
     */
    override fun onDragStart() {
        LogFacade.editInfo(TAG, "onProgressCursorWillChanged pause")
        pausePlayback()
    }

    /**
     * apply each visualEffect on the player
     * @param effectList list of visualEffects
     */
    override fun onEffectsChanged(effectList: List<VisualEffect>) {
        // All image effects are removed and each listed effect is reapplied with the same
        // percent-to-time conversion that loadVideo uses.
        editorPlayerController.removeImageEffects()
        val totalDuration: Long = mergeModels.getTotalPlayDuration()
        for (effect in effectList) {
            applyVisualEffect(effect, (effect.startTime / 100.0 * totalDuration).toInt(),
                    ((effect.endTime - effect.startTime) / 100.0 * totalDuration).toInt())
        }
    }

    /**
     * Adjust player progress on seek event
     *
     * @param progress progress to move to
     */
    override fun onSeek(progress: Float) {
        LogFacade.editInfo(TAG, "coverBar progress: $progress")
        if (rewindMode) {
            // progress is a 0–1 fraction, while the player takes 0–100. In rewind mode it is
            // mirrored, so 0.3 seeks to 70.
            editorPlayerController.seekToProgress((100.0 - progress * 100.0).toInt())
        } else {
            editorPlayerController.seekToProgress((progress * 100.0).toInt())
        }
    }

    /**
     * Process effects when visual effects changed
     *
     * @param oldEffect original visualEffect at a certain time
     * @param newEffect new visualEffect to change
     */
    override fun onEffectSwapped(oldEffect: VisualEffect?, newEffect: VisualEffect?) {
        val adapter = rec_effects.adapter
        adapter as EffectAdapter
        // Only newEffect is used, to move the adapter's selection.
        adapter.selectEffect(newEffect)
    }

    override fun onFramesChanged(frames: List<Bitmap?>) {
        effect_timeline.updateThumbBitmaps(frames)
    }

    /**
     * Apply shake or four-square effect on the player
     *
     * @param vruveEffect current visualEffect
     * @param clipStart clip start time
     * @param clipDuration clip duration time
     */
    private fun applyVisualEffect(vruveEffect: VisualEffect, clipStart: Int, clipDuration: Int) {
        // Only the two names listed here produce a player effect; any other name is ignored. The
        // end is the start plus the duration.
        when (vruveEffect.name) {
            "\u6296\u52a8" -> {
                editorPlayerController.addImageEffect(ImageEffectType.IMAGE_EFFECT_SHAKE,
                        clipStart, clipStart + clipDuration)
            }
            "\u56db\u683c" -> {
                editorPlayerController.addImageEffect(ImageEffectType.IMAGE_EFFECT_FOUR_SQUARE,
                        clipStart, clipStart + clipDuration)
            }
        }
    }

    /**
     * Apply the effect from start to end, used in effect preview
     *
     * @param visualEffect the show visualEffect to process
     */
    private fun applyFullEffect(visualEffect: VisualEffect?) {
        editorPlayerController.removeImageEffects()
        val totalDuration: Long = mergeModels.getTotalPlayDuration()
        if (visualEffect != null) {
            // The effect covers the span from 0 to the total duration, and every other image
            // effect is removed first, so only the chosen effect shows during the preview.
            applyVisualEffect(visualEffect, 0, totalDuration.toInt())
        }
    }

    /**
     * After onVideoProgress, change progress on progressBar
     *
     * @param progress current progress on progress bar
     */
    internal fun onVideoProgress(progress: Double) {
        Logger2.info(EffectActivity::class.java, "onVideoProgress: $progress")
        // Drops exactly one report after a cursor release, then clears the flag.
        if (skipProgressCallback) {
            skipProgressCallback = false
            return
        }
        // Converts the 0–100 progress to the timeline's 0–1 scale, mirrored in rewind mode, so 30
        // shows as 0.7.
        if (rewindMode) {
            effect_timeline.setProgress(1 - (progress / 100.0).toFloat())
        } else {
            effect_timeline.setProgress((progress / 100.0).toFloat())
        }
        // While recording, the last effect's end follows playback, passed as the raw 0–100
        // progress value.
        if (visualEffectActive) {
            effect_timeline.updateLastEffectEnd(progress.toFloat())
        }
    }

}
