/*
 * Plays a preview of the edited clips with their background music through the shared preview
 * editor, lets the user change the original and music volumes, and on Next either encodes a merged
 * file or saves a draft before opening the publish screen. Clips, music and volumes come from a
 * saved draft or from MvDataObservable, depending on an intent extra. onCreate must fill the model
 * lists before initEditor builds the timeline. startPlayer rebuilds the timeline from those lists.
 * Next sets progressState, and handleExportState reads it, so export callbacks only act after an
 * encode has been started.
 */
package com.iqiyi.pizza.scene

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.callback.ThrottledClickListener
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.cache2.MvDataObservable
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.util.getTotalPlayDuration
import com.iqiyi.pizza.data.constants.AppDefaults
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.preview.VolumeAdjustPopup
import com.iqiyi.pizza.publish.FeedPublishActivity
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.getParentDir
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.PackageUtils
import com.iqiyi.pizza.util2.StatusBarHelper
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType
import com.iqiyi.pizza.videoedit.wrapper.EditorPlayerWrapper
import java.io.File

class ProtoMusicAdjustActivity: AppCompatActivity(), View.OnClickListener {

    /**
     * Set only when Next starts an encode; goToPublish passes it as the title even on the draft
     * path, where it stays null unless an earlier encode set it.
     */
    private var mediaPath: String? = null
    /**
     * Chooses the data source in readIntentExtras and is forwarded unchanged to
     * FeedPublishActivity.
     */
    private var restoreDraft: Boolean = false
    /**
     * Starts from the intent extra. It becomes true when an encode starts or ends and false on the
     * draft path, and goToPublish resets it to false after each launch.
     */
    internal var isEdited: Boolean = false
    /**
     * Picks the clip whose size drives the output resolution; getOrNull keeps an index outside the
     * list from throwing.
     */
    private var currentIndex: Int = 0
    /**
     * Built and shown only while null, on the first showVolumeDialog call.
     */
    internal var volumePreviewDialog: VolumeAdjustPopup? = null
    internal var loadingDialog: Dialog? = null
    /**
     * The shared EditorPlayerWrapper.previewEditor; acquire and setEditListener bind it to this
     * screen and must be repeated after another screen has used it.
     */
    internal lateinit var editorPlayerController: EditorPlayerWrapper
    private lateinit var mainHandler: Handler
    private var editorInitialized: Boolean = false
    private var videoModels: List<VideoEditModel> = ArrayList()
    private var musicModels: MutableList<MusicModel> = ArrayList()
    /**
     * Starts at 640, is replaced by the selected clip's size, then is refitted to the screen by
     * applyOutputResolution and applied to the player view.
     */
    internal var outputWidth: Int = 640
    internal var outputHeight: Int = 640
    internal var originalVolume: Int = 100
    internal var musicVolume: Int = 100
    /**
     * Snapshot of both volumes taken each time the volume popup opens, before the popup can change
     * them.
     */
    internal var previousOriginalVolume: Int = 100
    internal var previousMusicVolume: Int = 100
    /**
     * Stays PROGRESS_NONE until Next starts an encode; handleExportState ignores callbacks in any
     * other state.
     */
    internal var progressState: ProgressType = ProgressType.PROGRESS_NONE
    internal var playerState: PlayState = PlayState.Prepared
    /**
     * Parent directory of the first clip plus a separator; empty until initEditor runs, and it
     * prefixes both merge.mp4 and the draft path.
     */
    private var outputDir: String = ""
    private var draftPath: String = ""

    /**
     * A null view is ignored, and only the back and adjust-volume ids are handled; Next has its
     * own throttled listener.
     */
    override fun onClick(v: View?) {
        if(v != null){
            when(v.id){
                R.id.iv_back -> onBackPressed()
                R.id.tv_adjust_volume -> showVolumeDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val decorView: View = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        setContentView(R.layout.activity_proto_music_adjust)

        // readIntentExtras must run first. If it leaves videoModels empty (a missing draft model
        // or an empty draft list), initEditor calls finish and returns before touching the player.
        readIntentExtras()
        initViews()
        initHandler()
        initEditor()

    }

    /**
     * Pairs with onResume: pauses the preview and drops the keep-screen-on flag that onResume
     * adds.
     */
    override fun onPause() {
        super.onPause()
        pausePlayer()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * If the shared wrapper still reports this activity, playback simply resumes. Otherwise
     * another screen took the player, so it is reacquired and given a new listener bound to this
     * screen.
     */
    override fun onResume() {
        super.onResume()
        val activityName = editorPlayerController.getActivityName()
        val className = ProtoMusicAdjustActivity::class.java.name

        if(activityName == className){
            resumeEditor()
        } else {
            editorPlayerController.acquire(this)
            editorPlayerController.setEditListener(createEditorStateListener())
            // Only when the wrapper reports this screen after reacquiring is the timeline prepared
            // and rebuilt; otherwise playback restarts as it stands.
            if(editorPlayerController.getActivityName() == className){
                editorPlayerController.prepare()
                startPlayer()
            } else {
                editorPlayerController.start()
            }
            // Posts ProtoMusicSurfaceRunnable to the main handler 100 ms later.
            mainHandler.postDelayed(ProtoMusicSurfaceRunnable(this), 100)
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        PageStatisticReporter.reportScenesPreview()
        DisplayBlockReporter.instance.reportOperateBlock(false)
    }

    /**
     * Reapplies the immersive sticky flags each time focus returns, on KitKat and later only;
     * losing focus changes nothing.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView: View = window.decorView
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }



    override fun onBackPressed() {
        super.onBackPressed()
        LogFacade.editVerbose(TAG, "onBackPressed, back to ProtoMusicAdjustActivity")
    }

    /**
     * 处理底层导出回调的进度和状态
     *
     * @param state 导出状态
     * @param progress 导出进度
     */
    internal fun handleExportState(state: ProcessState, progress: Int) {
        // Export callbacks are ignored unless Next started an encode; on STATE_END the progress
        // dialog is dismissed through the handler and publish opens with isEdited true.
        when (progressState) {
            ProgressType.PROGRESS_NONE -> {
            }
            ProgressType.PROGRESS_ENCODE -> {
                when(state){
                    ProcessState.STATE_PROCESS -> {
                        MvDataObservable.instance.notifyProgress(progress.toDouble())
                    }
                    ProcessState.STATE_END -> {
                        MvDataObservable.instance.setPlaying(true)
                        mainHandler.sendEmptyMessage(MSG_DISSMISS_PROGRESS)
                        isEdited = true
                        goToPublish()
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Opens the volume popup anchored to the adjust-volume text. The music control flag is true
     * only when there is at least one music track, and the on-screen controls are hidden on every
     * call, even when the popup already exists.
     */
    private fun showVolumeDialog(){
        previousOriginalVolume = originalVolume
        previousMusicVolume = musicVolume
        if (volumePreviewDialog == null) {
            volumePreviewDialog = VolumeAdjustPopup(
                    findViewById<TextView>(R.id.tv_adjust_volume),
                    originalVolume,
                    true,
                    musicVolume,
                    !musicModels.isEmpty(),
                    BeautyPopupCallback(this),
                    BgmVolumeHandler(this),
                    MusicSwitchHandler(this)
            )
            volumePreviewDialog?.show()
        }
        setControlsVisible(false)
    }

    private fun resumeEditor(){
        editorPlayerController.resume()
    }

    /**
     * 适配宽高
     *
     */
    private fun applyOutputResolution() {
        // Example with a 1080x1920 screen: a 1280x720 clip gives width 1080 and height
        // 1080*720/1280 = 607 after integer division. A 1000x1000 clip first gives 1920x1920,
        // which is too wide, so it is clamped to 1080x1080.
        var videoWidth: Int
        var videoHeight: Int

        // Rotated clips (angle 90 or 270) and an index outside the list fall back to the screen
        // size as the aspect source.
        videoWidth = AppDefaults.screenWidth
        videoHeight = AppDefaults.screenHeight

        val model = videoModels.getOrNull(currentIndex)
        if (model != null && (model.angel == 0 || model.angel == 180)) {
            videoWidth = model.width
            videoHeight = model.height
        }

        if (videoWidth > videoHeight) {
            outputWidth = AppDefaults.screenWidth
            outputHeight = outputWidth*videoHeight/videoWidth
            if (outputHeight > AppDefaults.screenHeight) {
                outputHeight = AppDefaults.screenHeight
                outputWidth = outputHeight*videoWidth/videoHeight
            }
        } else {
            outputHeight = AppDefaults.screenHeight
            outputWidth = outputHeight*videoWidth/videoHeight
            if (outputWidth > AppDefaults.screenWidth) {
                outputWidth = AppDefaults.screenWidth
                outputHeight = outputWidth*videoHeight/videoWidth
            }
        }

        // The layout change runs on the main dispatcher because view layout params may only be
        // changed on the UI thread.
        launchWithContext(mainDispatcher()) {
            val player = findViewById<TextureView>(R.id.gsv_player)
            val params = player.layoutParams
            params.width = outputWidth
            params.height = outputHeight
            player.layoutParams = params
        }
    }

    /**
     * Fills the clips, music and volumes either from the saved edit model or from MvDataObservable
     * plus the resolution index extra.
     */
    private fun readIntentExtras(){
        restoreDraft = intent.getBooleanExtra(EXTRA_RESTORE_DRAFT, false)
        isEdited = intent.getBooleanExtra(EXTRA_IS_EDITED, false)

        if(restoreDraft){
            LogFacade.editInfo(TAG, "restore from draft")
            // With no saved model it returns with videoModels still empty, so initEditor finishes
            // the screen.
            val dataModel = VideoEditDraftManager.getInstance().getEditDataModel() ?:return
            currentIndex = dataModel.standardResolutionIndex
            videoModels = dataModel.editModelVideoList
            if(videoModels.isEmpty()){
                finish()
                return
            }
            val protoMusicMap = dataModel.protoMusicMap
            if(protoMusicMap != null){
                // Music order follows the draft map's values order.
                protoMusicMap.values.forEach {
                    musicModels.add(it)
                }
            }
            originalVolume = dataModel.originalSoundVolume
            musicVolume = dataModel.musicVolume
        } else {
            LogFacade.editInfo(TAG, "init from MvDataObservable")
            currentIndex = intent.getIntExtra(EXTRA_STANDARD_RESOLUTION_INDEX, 0)
            videoModels = MvDataObservable.instance.edits
            // Copies the observable's list so later changes here do not write into it.
            musicModels = MvDataObservable.instance.musicList.toMutableList()
        }

        // An index outside the list keeps the 640 defaults.
        outputWidth = videoModels.getOrNull(currentIndex)?.width ?: outputWidth
        outputHeight = videoModels.getOrNull(currentIndex)?.height ?: outputHeight
    }

    private fun createEditorStateListener(): EditorCallback {
        return ProtoMusicAdjustListener(this)
    }

    /**
     * Binds the shared editor to this screen, sets the surface listener, initializes the editor
     * only if it has not started yet, and then builds and starts the timeline.
     */
    private fun initEditor(){
        Logger2.info(ProtoMusicAdjustActivity::class.java, "initEditor.")
        if (videoModels.size <= 0) {
            LogFacade.editDebug(TAG, "video list size 0!")
            finish()
            return
        }

        editorPlayerController = EditorPlayerWrapper.previewEditor
        editorPlayerController.acquire(this)
        editorPlayerController.setEditListener(createEditorStateListener())

        // A null first path is passed as an empty string.
        outputDir = getParentDir(videoModels[0].path ?:"") + File.separator
        findViewById<TextureView>(R.id.gsv_player).surfaceTextureListener = ProtoMusicSurfaceListener(this)
        // The wrapper is shared, so a player already started by an earlier screen is reused rather
        // than initialized again.
        if (!editorPlayerController.isStarted()) {
            editorPlayerController.initialize(this, outputDir, DeviceInfoHelper.getQiyiId(),
                    0, 0, 0, !PackageUtils.isOnlinePackage(), 0)
        }
        editorPlayerController.prepare()
        startPlayer()

        editorInitialized = true
    }

    private fun initHandler(){
        Logger2.info(ProtoMusicAdjustActivity::class.java, "initHandler.")
        // Handler() binds to the current thread's looper, which is the main thread here since this
        // runs from onCreate. Messages such as MSG_DISSMISS_PROGRESS go to
        // ProtoMusicHandlerCallback.
        mainHandler = Handler(ProtoMusicHandlerCallback(this))
    }

    private fun initViews(){
        StatusBarHelper.setStatusBarTheme(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_next).setOnClickListener(ThrottledClickListener{
            PingbackReporter.reportEditVideo("complete")
            // Compares the editor's duration with the total play duration of MvDataObservable's
            // edits, even when restoring from a draft. For example, 12000 against 15000 starts an
            // encode, while equal values save a draft instead.
            val time: Double = editorPlayerController.getDuration().toDouble()
            if (time != MvDataObservable.instance.edits.getTotalPlayDuration().toDouble()) {
                isEdited = true
                progressState = ProgressType.PROGRESS_ENCODE
                loadingDialog?.show()
                // The encoded file is the media that goToPublish hands on as the title.
                mediaPath = outputDir + "merge.mp4"
                editorPlayerController.encodeBegin(mediaPath!!, false)
            } else {
                isEdited = false
                saveDraft()
            }
        })
        findViewById<TextView>(R.id.tv_adjust_volume).setOnClickListener(this)
        // Created once and dismissed at once so it starts hidden; Next shows it, and the end of
        // the export dismisses it through the handler.
        loadingDialog = DialogFactory(this).createProgressDialog()
        loadingDialog?.dismiss()
    }

    /**
     * 调用编辑器，播放编辑
     */
    private fun startPlayer() {
        // Stops playback, then re-adds every clip and music track and restarts, so each call
        // rebuilds the whole timeline from the current lists.
        if (isNullOrEmpty(videoModels)) {
            LogFacade.editDebug(TAG, "startPlayer, MvModelList is empty")
            return
        }

        applyOutputResolution()

        editorPlayerController.stop()

        // Clips are laid end to end: durations 3000 and 5000 give ranges 0–3000 and 3000–8000. A
        // clip with a null path is skipped and takes up no time.
        var offset = 0
        videoModels.forEach {
            val path = it.path
            if(path != null) {
                editorPlayerController.addMaterial(path, offset, offset + it.duration.toInt())
                offset += it.duration.toInt()
            }
        }

        // Each music track is placed from its output start time to that time plus its duration;
        // tracks with a null path are skipped.
        musicModels.forEach {
            val musicPath = it.musicPath
            if (musicPath != null) {
                    editorPlayerController.addAudioMaterial(musicPath, it.musicOutputStartTime.toInt(), (it.musicOutputStartTime + it.musicDuration).toInt(), false, 0, it.musicDuration.toInt(), false)
            }
        }
        // The original volume is passed with true and the music volume with false.
        editorPlayerController.setTrackMute(originalVolume, true)
        editorPlayerController.setTrackMute(musicVolume, false)

        editorPlayerController.start()
    }

    private fun pausePlayer(){
        editorPlayerController.pause()
    }

    /**
     * 保存草稿
     */
    internal fun saveDraft() {
        draftPath = outputDir + "draft"
        editorPlayerController.loadDraft(draftPath)

        MvDataObservable.instance.status = draftPath

        goToPublish()
    }

    /**
     * Go to feedPublish
     */
    private fun goToPublish() {
        LogFacade.editInfo(TAG, "go to publish")
        MvDataObservable.instance.setTitle(mediaPath)
        VideoEditDraftManager.getInstance().setVolumes(this, originalVolume, musicVolume)
        FeedPublishActivity.start(this, restoreDraft, isEdited, draftPath)
        isEdited = false
        PingbackReporter.reportNextPublish()
    }

    /**
     * Requests a transparent region for the player view, then toggles the back, next and
     * adjust-volume controls together.
     */
    internal fun setControlsVisible(isVisible: Boolean){
        findViewById<ConstraintLayout>(R.id.cl_main).requestTransparentRegion(findViewById<TextureView>(R.id.gsv_player))
        setVisibleOrInvisible(findViewById<ImageView>(R.id.iv_back), isVisible)
        setVisibleOrInvisible(findViewById<ImageView>(R.id.iv_next), isVisible)
        setVisibleOrInvisible(findViewById<TextView>(R.id.tv_adjust_volume), isVisible)
    }
    /**
     * MSG_DISSMISS_PROGRESS is the message handleExportState sends to dismiss the loading dialog;
     * the EXTRA keys are the intent extras read in readIntentExtras.
     */
    companion object {
        private const val TAG = "ProtoMusicAdjustActivity"
        private const val MSG_DISSMISS_PROGRESS = 2
        private const val EXTRA_RESTORE_DRAFT = "restore_draft"
        private const val EXTRA_STANDARD_RESOLUTION_INDEX = "standard_resolution_index"
        private const val EXTRA_IS_EDITED = "is_edited"
    }
}
