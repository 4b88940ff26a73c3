/*
 * Hosts a video preview on which the user places text stickers, and turns those stickers into
 * overlay models handed back to the caller. The launch helper packs the existing overlays, a clip
 * span and the merged video path into the intent. onCreate then runs initHandler, loadIntentData,
 * initViews and initEditor in that order: restoreState posts to mainHandler, and the editor needs
 * the preview size that initViews computes. Sticker-view callbacks keep viewModel.totals up to
 * date. On confirm, generateSubtitleOverlayList rebuilds overlayEditModels from those totals, and
 * finishWithResult writes them to the draft, the shared edit data and the result intent.
 */
package com.iqiyi.pizza.overlay

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.cache2.EditDataObservable
import com.iqiyi.pizza.cache2.MvDataObservable
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.data.constants.AppDefaults
import com.iqiyi.pizza.data.model.OutputPos
import com.iqiyi.pizza.data.model.OverlayEditModel
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.data.model.copy
import com.iqiyi.pizza.editdata.EditDataCenter
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.getParentDir
import com.iqiyi.pizza.util2.Logger2 as Logger
import com.iqiyi.pizza.util2.PackageUtils
import com.iqiyi.pizza.util2.StatusBarHelper
import com.iqiyi.pizza.util2.VideoEditUtils
import com.iqiyi.pizza.util.applyStatusBarMargin
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.getTotalPlayDuration
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.EditorPlayerController
import com.iqiyi.pizza.videoedit.ImageEffectType
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProgressType
import com.iqiyi.pizza.videoedit.digest.PlaybackTimer
import com.iqiyi.share.sdk.videoedit.model.SubtitleStyle
import com.iqiyi.share.sdk.videoedit.model.Total
import com.iqiyi.share.sdk.videoedit.model.VisualEffect
import kotlinx.android.synthetic.main.activity_overlay.*
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class OverlayActivity : BaseLifecycleActivity<OverlayViewModel>(), View.OnClickListener,
        MvDataObservable.FramesListener, OverlayTimelineView.Delegate,
        StickerView.StickerViewListener, OverlayAdapter.SelectionListener,
        StickerView.StickerListener {

    /**
     * Set true whenever startPlayer begins playback; no method in this class sets it back to
     * false.
     */
    internal var isPlaying = false

    /**
     * Set by the OK button when a sticker edit is still pending, so that the list rebuilt after
     * the commit finishes the activity instead of leaving it open.
     */
    private var applyRequested = false

    /**
     * Raised by onSeekEnd so that seekTo drops the next progress report, which can trail the
     * user's seek.
     */
    private var seekFromUser = false

    /**
     * Captured in onSeekStart so that onSeekEnd resumes playback only if the video was playing
     * when the drag began.
     */
    private var pausedBeforeSeek = true

    /**
     * Set when play is pressed while a sticker is still being edited; resumeIfReady resumes
     * playback once the commit reports the changed stickers.
     */
    private var resumeAfterSticker = false

    internal var progressDialog: Dialog? = null

    /**
     * The sticker last selected; removeSubtitle matches its bitmap path against the overlay
     * models.
     */
    private var textSticker: Total? = null

    internal lateinit var editorPlayerController: EditorPlayerController

    private var progressTimer: PlaybackTimer? = null

    internal lateinit var mainHandler: Handler

    /**
     * Becomes true only when initEditor runs to the end; onDestroy releases the lateinit
     * controller only then, because initEditor can return early.
     */
    private var playerReady = false

    /**
     * Clip span read from the intent; an end of 0 or less means no clip span is set on the player.
     */
    private var startPos = 0
    private var endPos = 0

    /**
     * Cover backgrounds for the three default styles, read by index 0 to 2 in
     * createDefaultStickers.
     */
    private val bgResIds = intArrayOf(R.drawable.bg_round_overlay, R.drawable.bg_round_overlay, R.drawable.bg_round_overlay)

    override fun getViewModelClass(): Class<OverlayViewModel> = OverlayViewModel::class.java

    private var stickerList = ArrayList<SubtitleStyle>()

    /**
     * Working overlay list that is returned to the caller; each generateSubtitleOverlayList call
     * rebuilds it from the stickers.
     */
    private val overlayEditModels = ArrayList<OverlayEditModel>()
    /**
     * Snapshot taken in restoreState; isEdited compares the working list against it to decide
     * whether leaving needs a confirmation.
     */
    private var originalOverlayList: List<OverlayEditModel> = ArrayList()

    /**
     * Preview size in pixels; it stays at 640 until initViews fits the video to the screen, and it
     * is passed to the editor on initialization.
     */
    private var screenWidth = 640
    private var screenHeight = 640

    private var overlayDir = ""
    internal var overlayDialogFragment: CommentEditDialog? = null

    /**
     * Clears the working list and creates one model per sticker in viewModel.totals, with position
     * and width expressed as fractions of the measured player view. For example, a view 720 wide
     * whose visible rect starts at left 0, with a sticker centred at x 360, gives cxp = (360 + 15)
     * / 720 ≈ 0.52.
     */
    private fun generateSubtitleOverlayList() {
        overlayEditModels.clear()

        val width = overlay_player_view.measuredWidth
        val height = overlay_player_view.measuredHeight

        Logger.debug(OverlayActivity::class.java, "generateSubtitleOverlayList()  " + "duration = " + editorPlayerController.getDuration())

        viewModel.totals.forEach {
            val model = OverlayEditModel()

            model.path = it.totalSticker.bitmapPath
            model.width = it.totalSticker.bitmapWidth
            model.height = it.totalSticker.bitmapHeight

            // Start time here and outputStartTime below both come from the subtitle start, in the
            // player's time units.
            model.startTime = it.totalSubtitle.startTime

            // subtitle length, shortened by one frame (33 ms)
            val duration = it.totalSubtitle.endTime - it.totalSubtitle.startTime - 33
            // A first clamp to the whole video length; model.duration is assigned again below,
            // once the start time is known.
            model.duration = if (duration > editorPlayerController.getDuration()) editorPlayerController.getDuration().toLong() else duration

            model.type = 0

            val stickerX = it.totalSticker.centerX
            val stickerY = it.totalSticker.centerY
            val stickerW = it.totalSticker.width

            val rect = Rect()
            // The rect is read for each sticker because the centre coordinates are screen
            // positions, while the player view may sit at an offset.
            overlay_player_view.getGlobalVisibleRect(rect)

            // sticker position and width relative to the visible player area
            val cxp = ((stickerX - rect.left + 15) * 1.0f / width).toDouble()
            val cyp = ((stickerY - rect.top - 15) * 1.0f / height).toDouble()
            val cwp = (stickerW * 1.0f / width).toDouble()

            Logger.debug(OverlayActivity::class.java, "cxp = $cxp, cyp = $cyp,cwp = $cwp")

            model.outputPos = OutputPos(
                cxp,
                cyp,
                cwp,
                it.totalSticker.rotation.toDouble())

            val start = it.totalSubtitle.startTime.toDouble()

            // A sticker that starts at or past the end of the video produces no model and is
            // dropped from the stickers as well.
            if (start >= editorPlayerController.getDuration()) {
                viewModel.totals.remove(it)
                return@forEach
            } else {
                model.outputStartTime = start.toLong()
            }

            // Cuts the overlay off at the video end. For example, with a video of 10000, a start
            // of 9000 and a duration of 1967, the duration becomes 1000.
            if (start + duration.toDouble() > editorPlayerController.getDuration()) {
                model.duration = (editorPlayerController.getDuration() - start).toLong()
            } else {
                model.duration = duration
            }

            model.fadeInTime = 1
            model.fadeOutTime = 1

            Logger.debug(OverlayActivity::class.java, "generateSubtitleOverlayList() - start  = $start")

            overlayEditModels.add(model)
        }

        // This is reached through resumeIfReady after a pending sticker commit. Finishing here
        // lets the OK press apply the freshly rebuilt list.
        if (applyRequested) {
            finishWithResult()
        }
    }

    private fun createEditorListener(): EditorCallback {
        return PlayerEventListener(this)
    }

    /**
     * Must run after initHandler, because restoreState posts to mainHandler. The default styles
     * are built first so that initViews can hand them to the adapter.
     */
    private fun loadIntentData() {
        stickerList = createDefaultStickers()
        restoreState()
        startPos = intent.getIntExtra("extra_start_pos", 0)
        endPos = intent.getIntExtra("extra_end_pos", 0)

        viewModel.videoModels = listOf(VideoEditModel.createFromPath(intent.getStringExtra("extra_merge_file_path")))
    }

    /**
     * With no video the activity finishes and playerReady stays false. Otherwise the editor is
     * created at the preview size from initViews and works in the video's parent directory. The
     * progress timer is only created here; onResume starts it and onPause stops it.
     */
    private fun initEditor() {
        Logger.debug(OverlayActivity::class.java, "initEditor.")

        if (viewModel.videoModels.size <= 0) {
            Logger.error(OverlayActivity::class.java, "video list size 0!")
            finish()
            return
        }

        editorPlayerController = EditorPlayerController()
        editorPlayerController.setListener(createEditorListener())

        overlayDir = getParentDir(viewModel.videoModels[0].path ?: "") + File.separator
        // The only arguments that vary are the directory, the preview size and whether this is an
        // online package. The online-package check is negated before it is passed.
        editorPlayerController.initialize(this, overlayDir, DeviceInfoHelper.deviceId, screenWidth, screenHeight,
                0, !PackageUtils.isOnlinePackage(), 0)

        overlay_player_view.surfaceTextureListener = SurfaceTextureListener(this)

        startPlayer()

        playerReady = true

        val controller = editorPlayerController
        val progressListener = ProgressListener(this)
        progressTimer = PlaybackTimer(controller, progressListener, 50)
    }

    private fun initHandler() {
        Logger.debug(OverlayActivity::class.java, "initHandler.")
        // Player messages posted to this handler are handled by PlayerMessageCallback on the main
        // looper.
        mainHandler = Handler(PlayerMessageCallback(this))
    }

    /**
     * Builds the three styles the picker shows. All three use id "-1", and their font path is set
     * twice, so the later value "overlay_font1.ttf" is the one kept. The second style differs in
     * text colour and adds a stroke offset of 2 on each axis. The third turns the stroke off and
     * adds a text background.
     */
    private fun createDefaultStickers(): ArrayList<SubtitleStyle> {
        val list = ArrayList<SubtitleStyle>()

        var style = SubtitleStyle()
        style.setId("-1")
        style.setFontName("Helvetica")
        style.setFontPath("")
        style.setCoverRes(bgResIds[0])
        style.setTextColor(intArrayOf(255, 255, 255, 255))
        style.setStrokeColor(intArrayOf(255, 34, 34, 34))
        style.setStrokeEnabled(true)
        style.setFontPath("overlay_font1.ttf")
        list.add(style)

        style = SubtitleStyle()
        style.setId("-1")
        style.setFontName("Helvetica")
        style.setFontPath("")
        style.setCoverRes(bgResIds[1])
        style.setTextColor(intArrayOf(255, 255, 217, 36))
        style.setStrokeColor(intArrayOf(255, 34, 34, 34))
        style.setStrokeX(2f)
        style.setStrokeY(2f)
        style.setStrokeEnabled(true)
        style.setFontPath("overlay_font1.ttf")
        list.add(style)

        style = SubtitleStyle()
        style.setId("-1")
        style.setFontName("Helvetica")
        style.setFontPath("")
        style.setCoverRes(bgResIds[2])
        style.setTextColor(intArrayOf(255, 255, 255, 255))
        style.setStrokeColor(intArrayOf(255, 255, 255, 255))
        style.setStrokeEnabled(false)
        style.setFontPath("overlay_font1.ttf")
        style.setBackgroundRes(R.drawable.bg_overlay_text)
        list.add(style)

        return list
    }

    /**
     * Fits the preview to the video's aspect ratio inside the screen, leaving 270 dp of height for
     * the controls. For example, with a 2000 px screen height and a 810 px margin, screenHeight is
     * 1190, and a 1080x1920 video gives screenWidth 1190 * 1080 / 1920 = 669 in integer division.
     * If that width is wider than the screen, the width is capped and the height recomputed.
     */
    private fun initViews() {
        var width = AppDefaults.width
        var height = AppDefaults.height
        if (!viewModel.videoModels.isEmpty()) {
            width = viewModel.videoModels[0].width
            height = viewModel.videoModels[0].height
        } else {
            showToastWithGravity(getString(R.string.edit_video_error))
            // finish() does not return from this method, so the sizing and wiring below still run,
            // using the AppDefaults size.
            finish()
        }

        // An unknown video size of zero falls back to 1080x1920, which avoids a division by zero
        // in the ratio below.
        if (width == 0 || height == 0) {
            width = 1080
            height = 1920
        }

        screenHeight = AppDefaults.height - dpToPxInt(270)
        screenWidth = screenHeight * width / height

        if (screenWidth > AppDefaults.width) {
            screenWidth = AppDefaults.width
            screenHeight = screenWidth * height / width
        }

        // Only the width is written to the layout params; the computed height is used solely for
        // the editor.
        val params = overlay_player_view.layoutParams
        params.width = screenWidth
        Logger.info(params::class.java, "onCreate, screen width: $screenWidth, height: $screenHeight")

        rv_overlay.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        rv_overlay.adapter = OverlayAdapter(this).apply {
            setItems(stickerList)
        }
        ib_overlay_play.setOnClickListener(this@OverlayActivity)
        ib_overlay_ok.setOnClickListener(this)
        ib_overlay_cancel.setOnClickListener(this)
        overlay_player_view.setOnClickListener(this)

        overlay_timeline.setDelegate(this)
        effect_sticker.setIStickerListener(this)
        effect_sticker.setIStickerViewListener(this)

        // Posted so that both refreshes run after the views have been laid out.
        overlay_timeline.post(TimelineRefreshRunnable(this))
        overlay_break_point.post(BreakPointRefreshRunnable(this))

        // The dialog is created up front and dismissed at once, so that it exists whenever it is
        // needed later.
        progressDialog = DialogFactory(this).createProgressDialog()
        progressDialog?.dismiss()

        // Registers for thumbnail frames, which arrive in onFramesChanged and fill the timeline
        // strip.
        MvDataObservable.instance.setFramesListener(this)

    }

    /**
     * playerState decides, in togglePlayer and onSeekStart, whether the player counts as paused.
     */
    internal var progressState = ProgressType.PROGRESS_NONE
    internal var playerState = PlayState.Prepared

    /**
     * Loads the first video into the player and applies the shared edit state. That state covers
     * the clip span, one music track, the two volume levels, the filter and the visual effects.
     * When background music is present it takes priority over the other music track, and only one
     * of the two is added.
     */
    private fun startPlayer() {
        if (viewModel.videoModels.isEmpty()) {
            LogFacade.editDebug("OverlayActivity", "startPlayer, MvModelList is empty")
            return
        }

        viewModel.videoModels[0].path?.let {
            editorPlayerController.addMaterial(it)

            if (endPos > 0) {
                editorPlayerController.setOutputClipTimeSpan(startPos, endPos)
            }

            val total_duration = viewModel.videoModels.getTotalPlayDuration()
            if (EditDataObservable.instance.bgMusic != null) {
                EditDataObservable.instance.bgMusic?.musicPath?.let { musicPath ->
                    editorPlayerController.addAudioMaterial(
                        musicPath, -1, -1, false,
                        EditDataObservable.instance.bgMusic?.musicStartTime?.toInt() ?: 0, -1
                    )
                }
            } else if (EditDataObservable.instance.music != null) {
                EditDataObservable.instance.music?.musicPath?.let { musicPath ->
                    editorPlayerController.addAudioMaterial(
                        musicPath, -1, -1, false,
                        EditDataObservable.instance.music?.musicStartTime?.toInt() ?: 0, -1
                    )
                }
            }

            val primaryLevel = EditDataObservable.instance.primaryLevel
            editorPlayerController.setVolume(primaryLevel, true)

            val secondaryLevel = EditDataObservable.instance.secondaryLevel
            editorPlayerController.setVolume(secondaryLevel, false)

            if (EditDataObservable.instance.position >= 0) {
                editorPlayerController.setFilter(EditDataObservable.instance.position)
            }

            // Existing effects are cleared before being added again, so that repeated calls do not
            // stack them.
            editorPlayerController.removeImageEffects()
            editorPlayerController.removeTimingEffect()
            val segments = VideoEditUtils.splitOverlappingEffects(EditDataObservable.instance.effects)
            for (effect in segments) {
                // effect bounds are percentages of the total play duration
                val start = (effect.startTime.toDouble() / 100.0 * total_duration.toDouble()).toInt()
                val length = ((effect.endTime - effect.startTime).toDouble() / 100.0 * total_duration.toDouble()).toInt()
                addImageEffectFor(effect, start, length)
            }

            // The first load starts from the beginning and updates the play button. Later loads
            // seek back to the timeline position, where the timeline's 0 to 1 progress is scaled
            // to the 0 to 100 the player takes.
            if (firstLoad) {
                editorPlayerController.start(true)
                mainHandler.post(PlayButtonRunnable(this))
                firstLoad = false
                isPlaying = true
            } else {
                editorPlayerController.start(true)
                val percent = overlay_timeline.curProgress * 100.0
                seekPlayerTo(percent)
                isPlaying = true
            }
        }
    }

    /**
     * The icon change is posted to the handler rather than made directly on the view.
     */
    private fun pausePlayer() {
        Logger.info(OverlayActivity::class.java, "effect video pause")
        editorPlayerController.pause()
        mainHandler.post(PlayIconRunnable(this))
    }

    /**
     * Removes the first overlay model whose bitmap path matches the selected sticker, and makes
     * sure that sticker is present in the totals, so that the next rebuild creates its model again
     * from the edited sticker. The loop breaks right after the removal, because continuing to
     * iterate the ArrayList after removing from it would throw ConcurrentModificationException.
     */
    private fun removeSubtitle() {
        val bitmapPath = if (textSticker != null && textSticker!!.totalSticker != null) textSticker!!.totalSticker.bitmapPath else null
        val startTime = if (textSticker != null && textSticker!!.totalSubtitle != null) textSticker!!.totalSubtitle.startTime else 0L
        Logger.debug(OverlayActivity::class.java, "removeSubtitle -- bitmapPath = $bitmapPath")

        for (mvModel in overlayEditModels) {
            Logger.debug(OverlayActivity::class.java, "removeSubtitle -- mvModel.getPath() = " + mvModel.path)
            if (bitmapPath != mvModel.path) {
                continue
            }

            overlayEditModels.remove(mvModel)

            textSticker?.let { viewModel.totals.addIfAbsent(it) }
            break
        }

        // Called with false, so the list is never regenerated here; this only checks that a video
        // is loaded.
        if (!checkPlayerReady(false)) {
            return
        }

        val size = overlayEditModels.size
        Logger.debug(OverlayActivity::class.java, "removeSubtitle -- mOverlayList.size() = $size")
    }

    private fun resumePlayer() {
        editorPlayerController.resume()
        mainHandler.post(PauseIconRunnable(this))
    }

    /**
     * Publishes the result to the draft manager (which also auto-saves), to the shared edit
     * observable and to the edit data centre, whose sticker list is replaced outright. The
     * incoming intent is reused as the result, so the launch extras go back too, with
     * overlay_content replaced by the new list.
     */
    private fun finishWithResult() {
        VideoEditDraftManager.getInstance().setOverlayList(overlayEditModels)
        VideoEditDraftManager.getInstance().setTotalList(viewModel.totals)
        VideoEditDraftManager.getInstance().autoSaveDraft(this)
        EditDataObservable.instance.setOverlays(overlayEditModels)
        EditDataCenter.instance.editData.editData.totalList.apply { clear(); addAll(viewModel.totals) }
        val bundle = Bundle()
        bundle.putSerializable("overlay_list", overlayEditModels)
        intent.putExtra("overlay_edit", overlayEdited)
        intent.putExtra("overlay_content", bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun togglePlayer() {
        if (overlay_player_view == null) {
            return
        }
        if (playerState == PlayState.Pause) {
            resumePlayer()
        } else {
            Logger.info(OverlayActivity::class.java, "togglePlayer pause")
            pausePlayer()
        }
    }

    /**
     * Runs after each sticker change. checkPlayerReady(true) rebuilds the overlay list, which may
     * finish the activity when OK is pending, and playback resumes only if play was pressed during
     * the edit.
     */
    private fun resumeIfReady() {
        if (overlay_player_view == null) {
            return
        }
        if (!checkPlayerReady(true)) {
            return
        }
        if (resumeAfterSticker) {
            resumeAfterSticker = false
            resumePlayer()
        }
    }

    /**
     * Guards restoreState so that it runs only once, and tells startPlayer whether to start from
     * the beginning or seek to the timeline position.
     */
    private var firstLoad = true

    /**
     * Restores the overlay models from the launch bundle and snapshots them for isEdited. The
     * sticker totals come from the edit data centre, not from the intent. The refresh is posted,
     * so mainHandler must already exist.
     */
    private fun restoreState() {
        if (!firstLoad) {
            return
        }
        val bundle = intent.getBundleExtra("overlay_content")
        intent.setExtrasClassLoader(OverlayEditModel::class.java.classLoader)
        val restoredList = bundle.getParcelableArrayList<OverlayEditModel>("overlay_list")
        overlayEditModels.clear()
        overlayEditModels.addAll(restoredList)

        originalOverlayList = overlayEditModels.copy()

        intent.setExtrasClassLoader(Total::class.java.classLoader)
        viewModel.totals.clear()
        viewModel.totals.addAll(EditDataCenter.instance.editData.editData.totalList)

        mainHandler.post(StickerRefreshRunnable(this))
    }

    /**
     * A pending sticker selection counts as an edit. Otherwise the lists are compared by size and
     * then element by element using equals.
     */
    private fun isEdited(): Boolean {
        if (effect_sticker.hasSelection()) {
            return true
        }

        if (overlayEditModels.size != originalOverlayList.size) {
            return true
        }

        for (i in 0 until overlayEditModels.size) {
            if (overlayEditModels[i] != originalOverlayList[i]) {
                return true
            }
        }

        return false
    }

    /**
     * When edits exist, a confirmation dialog is shown and CancelResultAction runs only when the
     * user agrees; with no edits the activity closes with RESULT_CANCELED.
     */
    override fun onBackPressed() {
        if (isEdited()) {
            DialogFactory(this).showTitleDialog(getString(R.string.overlay_exit_hint),
                    okText = getString(R.string.edit_exit_ok),
                    cancelText = getString(R.string.edit_exit_cancel),
                    okClick = CancelResultAction(this))
        } else {
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }

    /**
     * Both play and OK commit a pending sticker first, and their follow-up runs from the
     * sticker-change callback. With nothing pending, OK returns overlayEditModels as they
     * currently are, without rebuilding them.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ib_overlay_play -> {
                if (effect_sticker.hasSelection()) {
                    resumeAfterSticker = true
                    effect_sticker.commitEdit()
                } else {
                    togglePlayer()
                }
            }
            R.id.ib_overlay_ok -> {
                applyRequested = true
                if (effect_sticker.hasSelection()) {
                    effect_sticker.commitEdit()
                } else {
                    finishWithResult()
                }
            }
            R.id.ib_overlay_cancel -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_overlay)

        StatusBarHelper.setStatusBarTheme(this, true)
        applyStatusBarMargin(rl_overlay_preview)

        initHandler()
        loadIntentData()
        initViews()
        initEditor()
        firstResume = true
    }

    /**
     * The controller is released only when initEditor completed, since otherwise the lateinit
     * property is never assigned.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (playerReady) {
            editorPlayerController.stop()
            editorPlayerController.uninitialize()
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Pausing also stops the progress polling; onResume restarts it.
     */
    override fun onPause() {
        super.onPause()
        pausePlayer()
        progressTimer?.stop()
    }

    private var firstResume = true

    override fun onResume() {
        super.onResume()
        progressTimer?.start()
    }

    /**
     * The timeline reports 0 to 1 and the player takes 0 to 100.
     */
    override fun onSeek(percent: Float) {
        seekPlayerTo(percent * 100.0)
    }

    /**
     * Progress callback in the 0 to 100 range. It moves the timeline on the main dispatcher and
     * tells the sticker view the current time. For example, 25 percent of a duration of 8000 gives
     * 2000.
     */
    internal fun seekTo(percent: Double) {
        // skip the first progress update that follows a user seek
        if (seekFromUser) {
            seekFromUser = false
            return
        }
        launchWithContext(mainDispatcher()) {
            overlay_timeline.setProgress((percent / 100).toFloat())
        }
        effect_sticker.onTimeChanged((percent / 100 * editorPlayerController.getDuration()).toLong())
    }

    /**
     * Seeks to the final drag position, then resumes playback only if the video was playing when
     * the drag began.
     */
    override fun onSeekEnd(percent: Float) {
        seekPlayerTo(percent * 100.0)
        seekFromUser = true
        if (!pausedBeforeSeek) {
            resumePlayer()
        }
    }

    /**
     * The player takes a whole percentage, so a value such as 37.9 is truncated to 37.
     */
    private fun seekPlayerTo(percent: Double) {
        editorPlayerController.seekToProgress(percent.toInt())
        launchWithContext(mainDispatcher()) {
            overlay_timeline.setProgress((percent / 100).toFloat())
        }
    }

    private var overlayEdited = false

    /**
     * Takes the sticker view's list as the new totals, then rebuilds the overlays and resumes
     * playback if a play was pending.
     */
    override fun onStickersChanged(total: CopyOnWriteArrayList<Total>) {
        overlayEdited = true
        viewModel.totals = total

        resumeIfReady()
    }

    override fun onStickerAdded(total: Total) {
        overlay_timeline.addTotal(total)
    }

    /**
     * Drops the selected sticker's overlay model so that the rebuild after its commit creates the
     * model again from the edited sticker. It also syncs the timeline and the style picker to the
     * selection.
     */
    override fun onStickerSelected(total: Total) {
        overlay_timeline.selectTotal(total)
        textSticker = total
        removeSubtitle()
        (rv_overlay.adapter as OverlayAdapter).selectIndex(total.totalIndex)
        effect_sticker.setSelectedTotal(total)
    }

    /**
     * Hides the subtitle editor and clears the style selection; the totals themselves change
     * through onStickersChanged.
     */
    override fun onStickerRemoved(sticker: Total?) {
        overlayEdited = true
        overlay_timeline.hideSubtitleEditor()
        (rv_overlay.adapter as OverlayAdapter).clearSelection()
    }

    override fun getCurrentTime2(): Int {
        return overlay_timeline.curPosition.toInt()
    }

    override fun onFramesChanged(bitmaps: List<Bitmap?>) {
        overlay_timeline.setThumbBitmaps(bitmaps)
    }

    override fun onHandleChanged(type: Int, position: Float) {

    }

    /**
     * Writes five values into the caller's array, which must hold at least five slots. When no
     * subtitle is current the array is left as it was.
     */
    override fun fillSubtitleTimes(posAndTime: LongArray) {
        val total = overlay_timeline.currentSubTitle ?: return

        posAndTime[0] = total.start.toLong()
        posAndTime[1] = total.end.toLong()
        posAndTime[2] = total.startTime
        posAndTime[3] = total.endTime
        posAndTime[4] = total.index.toLong()
    }

    override fun onSeekStart() {
        pausedBeforeSeek = playerState == PlayState.Pause
        pausePlayer()
    }

    /**
     * Pauses playback, then creates the text dialog when no dialog is showing or shows the
     * existing one again. Picking a style in the dialog goes through StickerPickHandler.
     */
    override fun onTextChanged(text: String) {
        pausePlayer()
        if (overlayDialogFragment?.dialog == null) {
            overlayDialogFragment = CommentEditDialog.newInstance(supportFragmentManager, text,
                    StickerPickHandler(this), NoOpStringCallback, NoOpStringCallbackB)
            overlayDialogFragment?.dismissAndHideKeyboard()
        } else {
           overlayDialogFragment?.showDialog()
        }
    }

    /**
     * Pauses playback and shows the chosen style as an editable sticker, along with the timeline's
     * subtitle editor.
     */
    override fun onItemSelected(model: SubtitleStyle, position: Int) {
        pausePlayer()
        effect_sticker.showSticker(model, position)
        effect_sticker.visibility = View.VISIBLE
        overlay_timeline.showSubtitleEditor()
    }

    /**
     * Calls the sticker view with the same arguments as selection does.
     */
    override fun onItemDeselected(model: SubtitleStyle, position: Int) {
        effect_sticker.showSticker(model, position)
    }

    /**
     * Returns false only when the view exists and no video is loaded; a null view skips the
     * rebuild but still returns true.
     */
    private fun checkPlayerReady(regenerate: Boolean): Boolean {
        if (overlay_player_view != null) {
            if (viewModel.videoModels.isEmpty()) {
                return false
            }
            if (regenerate) {
                generateSubtitleOverlayList()
            }
        }
        return true
    }

    /**
     * Maps an effect name to one of two image effects that run from offset to offset + duration;
     * any other name adds nothing.
     */
    private fun addImageEffectFor(effect: VisualEffect, offset: Int, duration: Int) {
        when (effect.name) {
            "\u6296\u52a8" -> editorPlayerController.addImageEffect(ImageEffectType.IMAGE_EFFECT_SHAKE, offset, offset + duration)
            "\u56db\u683c" -> editorPlayerController.addImageEffect(ImageEffectType.IMAGE_EFFECT_FOUR_SQUARE, offset, offset + duration)
        }
    }

    companion object {

        /**
         * Packs the arguments under the extra keys that loadIntentData and restoreState read back.
         * Results arrive in the caller's onActivityResult under requestCode.
         */
        fun launch(activity: Activity, requestCode: Int, overlayList: ArrayList<OverlayEditModel>,
                   mergeFilePath: String, startPos: Int, endPos: Int) {
            LogFacade.editInfo("OverlayActivity", "start: $overlayList")
            val intent = Intent(activity, OverlayActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelableArrayList("overlay_list", overlayList)
            intent.putExtra("overlay_content", bundle)
            intent.putExtra("extra_start_pos", startPos)
            intent.putExtra("extra_end_pos", endPos)
            intent.putExtra("extra_merge_file_path", mergeFilePath)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
