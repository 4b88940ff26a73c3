/*
 * Runs a full-screen camera screen that counts down, records one clip with optional looping
 * background music, filters, beauty levels and stickers, then returns the clip path to the caller
 * through the activity result. An integer in viewController.filterIndexData acts as the screen
 * state: 0 ready, 3 counting down, 4 recording, 5 recorded, 1 while the beauty sheet is open and 6
 * after the sticker button. Click handlers and callbacks write that state, the lifecycle-bound
 * observers from observeViewModel react to it, and updateButtons maps it to what is visible.
 * Recording time comes in through onProgressChanged and onCompleted from the progress bar.
 * Horizontal drags on the preview switch filters, and onSwipe zooms.
 */
package com.iqiyi.pizza.scene

import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.callback.GestureCallback
import com.iqiyi.pizza.app.callback.TouchGestureDetector
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.arsdk.camera.ARCameraPresenter
import com.iqiyi.pizza.camera.CameraActivity
import com.iqiyi.pizza.camera.StorageSpaceChecker
import com.iqiyi.pizza.camera.sticker.StickerDialogFragment
import com.iqiyi.pizza.camera.view.BreakProgressBar
import com.iqiyi.pizza.camera.view.CameraTipDialog
import com.iqiyi.pizza.camera.view.FilterBottomSheet
import com.iqiyi.pizza.camera.view.FilterSheetDelegate
import com.iqiyi.pizza.data.constants.AppDefaults
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.music.MusicCategoryActivity
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.applyStatusBarMargin
import com.iqiyi.pizza.util.asyncWithContext
import com.iqiyi.pizza.util.hasCutout
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import kotlinx.android.synthetic.main.activity_scene_camera.*
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Implements Handler.Callback so the Handler built in onCreate can be handed to
 * cameraPresenter.attachTo, and BreakProgressBar.ChangeListener so the progress bar drives the
 * elapsed-time label and the end of recording.
 */
class SceneCameraActivity : BaseLifecycleActivity<SceneCameraViewModel>(), View.OnClickListener,
    BreakProgressBar.ChangeListener, Handler.Callback {

    override fun getViewModelClass(): Class<SceneCameraViewModel> = SceneCameraViewModel::class.java

    /**
     * Set true as soon as the countdown starts, and set false only by stopRecord once at least
     * 3000 ms are recorded. While true, the record button shows a toast and prepareRecord returns
     * at once.
     */
    private var recording = false

    // filter面板手势操作回调监听
    private var gestureDetector: TouchGestureDetector? = null

    // filter名字区域淡出动画
    private var filterNameFadeOut: Animation? = null

    // 贴纸标已曝光区域淡入动画
    private var stickerHintFadeIn: Animation? = null

    // 贴纸标已曝光区域淡出动画
    private var stickerHintFadeOut: Animation? = null

    // 上次手势操作时横向滑动的距离
    private var lastTouchX = 0f
    /**
     * scaleFactor is the zoom built up from swipes and kept within 1 to 3. lastScaleFactor is the
     * value last sent to applyZoom, so small changes are held back until they add up to 0.1.
     */
    private var lastScaleFactor = 1f
    private var scaleFactor = 1f

    /**
     * Handed to the TouchGestureDetector that initCamera installs on glv_camera.
     */
    private val gestureListener = FilterGestureListener()

    internal var stickerDialog: StickerDialogFragment? = null

    /**
     * Stays null until the sticker dialog reports a choice, and becomes -1 when the sticker is
     * removed. finishWithResult sends -1L while it is still null.
     */
    internal var stickerId: Long? = null

    private var musicPlayer: MediaPlayer? = null

    /**
     * Filled from the music picker result and passed back to the caller in finishWithResult.
     */
    private var selectedMusic: MusicModel? = null

    /**
     * Tells startMusic whether prepare() has already run on the current player. setupMusic and
     * stopMusic clear it because a new or stopped MediaPlayer must be prepared again before
     * start().
     */
    private var musicPrepared = false

    /**
     * Set only when pauseMusic actually paused a playing player, so resumeMusic restarts only
     * music that onPause interrupted.
     */
    private var musicPaused = false

    /**
     * Passed to cameraPresenter.startRecord. setupMusic sets it false once the episode has a music
     * path, and nothing sets it back to true.
     */
    private var recordAudio = true

    // 是否使用内置或者传入的音乐
    private var hasMusic = false

    /**
     * Read from the launching intent and may be null. It supplies the fixed sticker, the max
     * duration and the tip text.
     */
    private var episode: ProtoEpisode? = null

    /**
     * 当前已录制的时间，单位：毫秒, 会在多线程环境中读写，所以必须加上volatile
     */
    @Volatile
    private var recordedTime = 0

    // 前端对滤镜的选择
    internal var filterIndex = 0

    // 前端对美颜开关的选择(虚拟滤镜)
    internal var beautyLevel = 0

    // 前端对瘦脸开关的选择 (虚拟滤镜)
    internal var thinFaceLevel = 0

    /**
     * In milliseconds. readEpisodeFromIntent sets it, initView hands it to the progress bar, and
     * it is the time shown once recording reaches the limit.
     */
    internal var maxDuration = 10000

    /**
     * Set in startRecord from viewController.nextFilePath. An empty value stops startRecord before
     * the music or camera starts.
     */
    private var recordPath = ""

    /**
     * Created in onCreate before initCamera because attachTo receives it. Its pending callbacks
     * are dropped in onDestroy.
     */
    private var handler: Handler? = null

    internal var cameraPresenter: ARCameraPresenter = ARCameraPresenter()

    /**
     * Built on first access through CameraViewModelProvider(this). In onCreate,
     * readEpisodeFromIntent is the first to touch it.
     */
    internal val viewController by lazy(CameraViewModelProvider(this))

    private val filterWindow by lazy(FilterViewFactory(this))

    /**
     * screenWidth and screenHeight sit in the companion, so every instance shares them. onCreate
     * overwrites them from AppDefaults, and screenWidth is the divisor for the zoom steps in
     * onSwipe.
     */
    companion object {
        private const val TAG = "SceneCameraActivity"

        // 屏幕宽
        private var screenWidth = 720
        // 屏幕高
        private var screenHeight = 1280
    }

    /**
     * Reports every message as handled without acting on it.
     */
    override fun handleMessage(message: Message): Boolean {
        // no implementation
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scene_camera)

        // Hides the status bar for the whole activity. onWindowFocusChanged also hides the
        // navigation bar each time focus returns.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        screenWidth = AppDefaults.width
        screenHeight = AppDefaults.height

        // Must exist before initCamera, which passes it to the presenter.
        handler = Handler(this)

        // Runs first because initView reads maxDuration and setupMusic reads
        // viewController.protoEpisode, and both are set here.
        readEpisodeFromIntent()
        initCamera()
        // initView also calls initAnimations, so showFilterHint below must stay after it;
        // showFilterHint dereferences filterNameFadeOut with !!.
        initView()
        initStickerDialog()
        observeViewModel()

        // Restores the stored filter index, applies it to the camera and briefly shows its name.
        // The fixed sticker is applied afterwards because initCamera resets the effect mode to
        // off.
        showFilterHint()

        // must apply sticker after {@link initCamera}
        applyStickerOnCamera()
    }

    /**
     * Builds three animations that end in visibility changes. The filter name hides when its
     * fade-out ends, and the sticker hint fades in, stays visible, fades out and then hides.
     */
    private fun initAnimations() {
        filterNameFadeOut = AnimationUtils.loadAnimation(this, R.anim.anim_filter_name_fade_out).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                    // no implementation
                }

                override fun onAnimationEnd(animation: Animation?) {
                    tv_filter_hint.setVisibleOrInvisible(false)
                }

                override fun onAnimationStart(animation: Animation?) {
                    // no implementation
                }
            })
        }

        stickerHintFadeIn = AnimationUtils.loadAnimation(this, R.anim.anim_sticker_hint_fade_in).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                    // no implementation
                }

                override fun onAnimationEnd(animation: Animation?) {
                    cl_sticker_hint.setVisibleOrInvisible(true)
                    // stickerHintFadeOut is created after this listener, but it is read only when
                    // the fade-in ends, and by then initAnimations has already assigned it.
                    cl_sticker_hint.startAnimation(stickerHintFadeOut)
                }

                override fun onAnimationStart(animation: Animation?) {
                    // no implementation
                }
            })
        }

        stickerHintFadeOut = AnimationUtils.loadAnimation(this, R.anim.anim_sticker_hint_fade_out).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                    // no implementation
                }

                override fun onAnimationEnd(animation: Animation?) {
                    cl_sticker_hint.setVisibleOrInvisible(false)
                }

                override fun onAnimationStart(animation: Animation?) {
                    // no implementation
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogFacade.cameraInfo(TAG, "onDestroy")
        bpb_record_progress?.reset()
        // Drops the delayed CameraPreviewRunnable and ClickBindingRunnable if they have not run
        // yet, so they cannot touch a destroyed activity.
        handler?.removeCallbacksAndMessages(null)
        // Setting the field to null after release makes the later music calls no-ops, since all of
        // them go through musicPlayer?.
        musicPlayer?.release()
        musicPlayer = null
    }

    override fun onPause() {
        super.onPause()
        LogFacade.cameraInfo(TAG, "onPause")
        // Lets the screen sleep again while the activity is hidden. onResume adds the flag back.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        pauseMusic()
    }

    override fun onResume() {
        super.onResume()
        PageStatisticReporter.reportShootMVideo()

        LogFacade.cameraInfo(TAG, "onResume")
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Assigns the current state to itself so the observers run again with it after the
        // activity returns to the foreground. Nothing happens while the value is null.
        viewController.filterIndexData.value?.let {
            viewController.filterIndexData.value = it
        }
        resumeMusic()
        // Posted 100 ms later on the activity handler. onDestroy removes it if it is still
        // pending.
        handler?.postDelayed(CameraPreviewRunnable(this),100)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 实现全屏模式和上次保持一致(全屏)
        val decorView = window.decorView
        // Immersive sticky mode is set again each time focus returns, because the system can
        // reveal the bars while the window is unfocused.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        }

        // On cutout devices running API 28 or later, the window may lay out into the short-edge
        // cutout. The progress bar's margin is applied again on every focus change.
        if (hasCutout) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = window.attributes
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
            applyStatusBarMargin(this, bpb_record_progress)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 is the music picker started in requestStoragePermission.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                // The cast to a nullable type gives null when the extra is missing, and then
                // nothing changes. The chosen path and name go into protoEpisode, which is where
                // setupMusic looks for them.
                selectedMusic = data.getSerializableExtra("output_music_item") as MusicModel?

                selectedMusic?.let {
                    LogFacade.cameraInfo(TAG, "select music name: ${it.musicName}")
                    viewController.protoEpisode?.audioPath = it.musicPath
                    viewController.protoEpisode?.audioName = it.musicName
                    setupMusic()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back finishes with the not-created result only in state 0. In state 5 it asks before
        // discarding, and in every other state it does nothing.
        if (viewController.filterIndexData.value == 0) {
            finishWithResult(false)
        } else if (viewController.filterIndexData.value == 5) {
            showDiscardDialog()
        }
    }

    override fun onClick(view: View) {
        // Tracking runs before the click is handled, so the pingback sees the state as it was
        // before the click changed it.
        trackClick(view)
        when (view) {
            // Once recording starts, a tap cannot stop it. Only onCompleted from the progress bar
            // leads to stopRecord.
            ib_record_toggle -> if (recording) {
                showCantStopToast()
            } else {
                prepareRecord()
            }
            ib_back_to_home -> onBackPressed()
            tv_beauty_face -> showBeautyDialog()
            tv_sticker -> onStickerClicked()
            tv_switch_camera -> switchCamera()
            ib_next_preview -> goToPreview()
            tv_music -> requestStoragePermission()
            tv_tip -> showTipDialog()
            else -> Logger2.warn(SceneCameraActivity::class.java, "onClick, an unrecognized view is clicked")
        }
    }

    private fun initCamera() {
        LogFacade.cameraInfo(TAG, "initCamera")
        cameraPresenter.attachTo(this, glv_camera, handler)
        // Restores the camera position that switchCamera stored in the view model.
        viewController.observableCameraId.value?.let {
            cameraPresenter.cameraPosition = it
        }
        recording = cameraPresenter.recording
        // The stored beauty level goes to setSmoothSkinLevel and the stored thin-face level to
        // setBeautyLevel. The two fields below keep the same values for the beauty sheet.
        cameraPresenter.setSmoothSkinLevel(PrefSettings.CAMERA_BEAUTY_LEVEL)
        cameraPresenter.setBeautyLevel(PrefSettings.CAMERA_THIN_FACE_LEVEL)
        // Starts with no effect. applyStickerOnCamera or a sticker chosen later turns it on.
        cameraPresenter.setEffectMode(false, "")

        beautyLevel = PrefSettings.CAMERA_BEAUTY_LEVEL
        thinFaceLevel = PrefSettings.CAMERA_THIN_FACE_LEVEL

        gestureDetector = TouchGestureDetector(this, gestureListener)
        glv_camera.setOnTouchListener(gestureDetector)
    }

    // check if sticker feature should be enabled
    private fun applyStickerOnCamera() {
        // Applies a sticker only when the episode provides a non-empty local sticker path. The
        // same check makes onStickerClicked refuse the sticker picker.
        if (!TextUtils.isEmpty(episode?.protoItem?.stickerLocalPath)) { // 固定贴纸
            cameraPresenter.setEffectMode(true, episode?.protoItem?.stickerLocalPath!!)
        }
    }

    private fun showFilterHint() {
        tv_filter_hint.setVisibleOrInvisible(true)
        tv_filter_hint.text = cameraPresenter.getFilterName(PrefSettings.CAMERA_FILTER_INDEX)
        tv_filter_hint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        applyFilter(PrefSettings.CAMERA_FILTER_INDEX)
        tv_filter_hint.startAnimation(filterNameFadeOut!!)
        filterIndex = PrefSettings.CAMERA_FILTER_INDEX
    }

    private fun readEpisodeFromIntent() {
        episode = intent.getParcelableExtra("intent_episode") as ProtoEpisode?
        viewController.protoEpisode = episode

        if (null == episode) {
            LogFacade.cameraDebug(TAG, "episode info invalid.")
        }

        // Falls back to 10000 ms when there is no episode or duration, and also when the duration
        // is below 3. For example, 0 becomes 10000, while 15000 is kept.
        maxDuration = episode?.protoItem?.duration ?: 10000
        if (maxDuration < 3) {
            maxDuration = 10000
        }
    }

    private fun setupMusic() {
        // True only for a non-empty audioPath. When it is false, the player, the label and
        // recordAudio are left as they are.
        hasMusic = viewController.protoEpisode?.audioPath.isNullOrEmpty().not()

        if (hasMusic) {
            recordAudio = false

            // Releases any earlier player before building a new one, so a second pick does not
            // leak the first.
            musicPlayer?.release()
            musicPlayer = MediaPlayer().also {
                try {
                    // A bad path fails here and is rethrown as IllegalStateException. prepare() is
                    // deferred to startMusic.
                    it.setDataSource(viewController.protoEpisode?.audioPath)
                } catch (ex: Exception) {
                    throw IllegalStateException(ex.localizedMessage)
                }
                // Looping lets a short track cover the whole recording.
                it.isLooping = true
                musicPrepared = false
                musicPaused = false
            }

            // When the episode itself carries an audio URL, the label shows that audio's name as
            // disabled (type 2). Otherwise the label shows the current name and opens the picker
            // (type 3).
            if (viewController.protoEpisode?.protoItem?.audioUrl?.isEmpty() == false) {
                tv_music.setupMusicLabel(2, viewController.protoEpisode?.protoItem?.audioName)
            } else if (viewController.protoEpisode?.audioPath.isNullOrEmpty()) {
                tv_music.setupMusicLabel(3, "")
            } else {
                tv_music.setupMusicLabel(3, viewController.protoEpisode?.audioName)
            }
        }
    }

    /**
     * Type 2: music given by the episode, the label is shown as disabled.
     * Type 3: music can be picked by the user.
     */
    private fun TextView.setupMusicLabel(type: Int, name: String?) {
        // Any type other than 2 or 3 leaves the label untouched.
        when (type) {
            2 -> {
                text = if (name.isNullOrEmpty()) resources.getString(R.string.camera_label_music) else name
                setTextColor(resources.getColor(R.color.whiteTransparent40))
                setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_scene_camera_music_disable, 0, 0)
                setOnClickListener { showToastWithGravity(this@SceneCameraActivity, text.toString()) }
                setVisibleOrGone(true)
            }
            3 -> {
                text = if (name.isNullOrEmpty()) resources.getString(R.string.camera_label_music) else name
                setTextColor(resources.getColor(R.color.white))
                setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_scene_camera_music_enable, 0, 0)
                setOnClickListener { requestStoragePermission() }
                setVisibleOrGone(true)
            }
        }
    }

    private fun observeViewModel() {
        // filterIndexData has two observers. All observers are tied to this activity's lifecycle.
        viewController.filterIndexData.observe(this, StateChangeObserver(this))
        viewController.observableCameraId.observe(this, VisibilityObserver(this))
        viewController.filterIndexData.observe(this, CameraStateObserver(this))
        viewController.stickerLocalPathEmpty.observe(this, StickerTextObserver(this))
        viewController.stickerData.observe(this, StickerListObserver(this))
    }

    private fun initStickerDialog() {
        // Makes sure the stickers directory exists before the dialog can use it.
        val path = AppDirectories.getStickersDir(AppContext.sharedInstance).absolutePath
        MediaFileUtils.createDirectory(path)

        stickerDialog = StickerDialogFragment().apply {
            // Every dialog callback returns the state to 0, which brings back the controls that
            // state 6 hides.
            setActionCallback {
                viewController.filterIndexData.value = 0
            }

            setStickerSelectedListener { path, id ->
                viewController.filterIndexData.value = 0
                val stickerPath = path
                // A null or empty path means the sticker was removed, so the effect is switched
                // off and stickerId becomes -1. Otherwise the effect uses the new path and
                // stickerId is the reported id.
                if (stickerPath == null || stickerPath.isEmpty()) {
                    // 去除贴纸
                    cameraPresenter.setEffectMode(false, "")
                    this@SceneCameraActivity.stickerId = -1
                } else {
                    cameraPresenter.setEffectMode(true, stickerPath)
                    this@SceneCameraActivity.stickerId = id
                }
            }

            setDismissCallback {
                viewController.filterIndexData.value = 0
            }
        }
    }

    private fun initView() {
        LogFacade.cameraInfo(TAG, "initView")
        tv_debug_info.visibility = if (BuildConfig.PIZZA_DEBUG) View.VISIBLE else View.GONE

        bpb_record_progress?.changeListener = this
        // maxDuration is already final here, because readEpisodeFromIntent runs before initView.
        bpb_record_progress.maxVideoLength = maxDuration
        refreshLayout()
        setupMusic()

        // Posted one second later and removed in onDestroy if it is still pending.
        handler?.postDelayed(ClickBindingRunnable(this), 1000)
        initAnimations()
    }

    internal fun refreshLayout() {
    }

    @Throws(IOException::class)
    private fun startMusic() {
        // prepare() runs only on the first start after setupMusic or stopMusic. It is synchronous,
        // and its IOException reaches startRecord's caller.
        musicPlayer?.also {
            if (musicPrepared.not()) { it.prepare() }
            musicPrepared = true
            musicPlayer?.start()
        }
    }

    private fun stopMusic() {
        musicPlayer?.let {
            // Stops only a playing player and then clears musicPrepared, because a stopped
            // MediaPlayer must be prepared again before the next start.
            if (it.isPlaying) {
                it.stop()
                musicPrepared = false
            }
        }
    }

    private fun pauseMusic() {
        musicPlayer?.let {
            if (it.isPlaying) {
                it.pause()
                musicPaused = true
            }
        }
    }

    private fun resumeMusic() {
        musicPlayer?.let {
            if (musicPaused) {
                it.start()
                musicPaused = false
            }
        }
    }

    private fun prepareRecord() {
        LogFacade.cameraInfo(TAG, "prepareRecord, thread: ${Thread.currentThread().name}")

        // The order is: ignore taps while recording, refuse when storage is short, then act on the
        // state. State 0 starts the countdown, state 5 asks to reshoot, and other states do
        // nothing.
        if (recording) { return }

        if (StorageSpaceChecker.hasEnoughStorage().not()) {
            Toast.makeText(this, R.string.camera_memory_full, Toast.LENGTH_SHORT).show()
            return
        }

        when (viewController.filterIndexData.value) {
            0 -> startCountdown()
            5 -> showReshootDialog()
        }
    }

    private fun startCountdown() {
        // Set before the countdown so that taps during it show the cannot-stop toast.
        recording = true
        lv_count_down.setVisibleOrGone(true)
        lv_count_down.playAnimation()
        viewController.filterIndexData.value = 3

        // Sleeps on a background context for up to three one-second steps and leaves early once
        // lv_count_down is no longer animating. It then switches back to the main dispatcher to
        // set state 4 and start recording. A full countdown therefore waits about 3000 ms.
        asyncWithContext {
            var time = 3
            while (time > 0) {
                Thread.sleep(1000)
                time--
                if (!lv_count_down.isAnimating) {
                    break
                }
            }

            launchWithContext(mainDispatcher()) {
                viewController.filterIndexData.value = 4
                startRecord()
            }
        }
    }

    @Throws(IOException::class)
    internal fun startRecord() {
        LogFacade.cameraInfo(TAG, "startRecord")
        recordPath = viewController.nextFilePath

        if (recordPath.isEmpty()) {
            LogFacade.cameraDebug(TAG, "invalid path to record.")
            return
        }

        // Music starts before the camera records, and the player's looping makes it run for the
        // whole clip.
        startMusic()
        cameraPresenter.startRecord(recordPath, recordAudio)

        // The button, progress bar and countdown change only after recording has started, so an
        // empty path leaves them untouched.
        ib_record_toggle.setPressedState(true)
        bpb_record_progress.toggleRecording()
        lv_count_down.cancelAnimation()
        lv_count_down.setVisibleOrGone(false)
    }

    internal fun showStickerHint() {
        // Starts the hint chain: fade in, then fade out, then hide.
        cl_sticker_hint.startAnimation(stickerHintFadeIn)
    }

    private fun stopRecord() {
        LogFacade.cameraInfo(TAG, "stopRecord")

        // A completion under 3000 ms shows a centered toast and returns, so recording, music and
        // the state keep going. For example, recordedTime 2500 keeps recording.
        if (recordedTime < 3000) {
            val toast = Toast.makeText(this, R.string.proto_shoot_time_limit, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            return
        }

        recording = false

        stopMusic()
        ib_record_toggle.setPressedState(false)
        // The break point marks the clip's end on the progress bar before the camera stops and the
        // state moves to 5.
        bpb_record_progress.markBreakPoint()

        cameraPresenter.stopRecording()
        viewController.filterIndexData.value = 5
    }

    internal fun requestStoragePermission() {
        val rationale = getString(R.string.permission_rationale_read_external_storage)
        // Once the storage permission is granted, the lambda opens the music picker with request
        // code 2, which onActivityResult reads back.
        requestPermission("android.permission.READ_EXTERNAL_STORAGE", rationale, {
            startActivityForResult(Intent(this, MusicCategoryActivity::class.java), 2)
        })
    }

    private fun showTipDialog() {
        // An episode without a description shows an empty tip.
        val desc = episode?.protoItem?.description ?: ""
        CameraTipDialog(this, desc, ReleaseEditorAction).show()
    }

    private fun showBeautyDialog() {
        // The sheet opens with the current filter, beauty and thin-face values, and the state
        // becomes 1 while it is shown.
        FilterBottomSheet(this, filterIndex, beautyLevel, thinFaceLevel,
                onCancel = StopRecordingLambda(this),
                onConfirm = StopRecordingLambda(this),
                progressListener = BeautyLevelCallback(this),
                itemSelectedListener = CameraFilterHandler(this))
                .show()
        viewController.filterIndexData.value = 1
    }

    private fun onStickerClicked() {
        if (!TextUtils.isEmpty(episode?.protoItem?.stickerLocalPath)) {
            // 限制使用自定义传入的固定位置的贴纸时，禁止使用其他贴纸
            val toast = getString(R.string.scene_camera_sticker_defined)
            showToastWithGravity(this, toast)
        } else {
            // Moves to state 6, which hides the side tools and the record button.
            viewController.filterIndexData.value = 6
        }
    }

    internal fun showStickerDialog() {
        val transaction = supportFragmentManager.beginTransaction()
        // Looking up the tag keeps the same fragment from being added twice. On later opens, only
        // its dialog is shown again. The sticker list is requested each time.
        if (supportFragmentManager.findFragmentByTag("sticker_dialog") == null) {
            stickerDialog?.show(transaction, "sticker_dialog")
        } else {
            stickerDialog?.dialog?.show()
        }
        viewController.requestStickers(this)
    }

    private fun switchCamera() {
        cameraPresenter.switchCamera()
        // Stores the new position so initCamera can restore it when the activity is recreated.
        viewController.setCameraId(cameraPresenter.cameraPosition)
    }

    private fun goToPreview() {
        finishWithResult(true)
    }

    internal fun updateButtons() { // 处理按钮间的逻辑关系
        val cameraState = viewController.filterIndexData.value

        // Back is hidden during the countdown (3) and recording (4). The side tools are hidden in
        // states 1, 3, 4, 5 and 6. The record button and its label are hidden in states 1, 2, 3
        // and 6. Next appears only in state 5.
        ib_back_to_home.setVisibleOrInvisible((cameraState != 4) &&
            (cameraState != 3))

        val viewList2 = arrayOf(tv_switch_camera, tv_beauty_face, tv_sticker, tv_tip, tv_music)
        for (index in viewList2.indices) {
            viewList2[index].setVisibleOrInvisible(
                (cameraState != 5) &&
                        (cameraState != 4) &&
                        (cameraState != 3) &&
                        (cameraState != 1) &&
                        (cameraState != 6))
        }

        ib_record_toggle.setVisibleOrInvisible((cameraState != 1) &&
            (cameraState != 2) &&
            (cameraState != 6) &&
            (cameraState != 3))

        tv_record_status.setVisibleOrInvisible((cameraState != 1) &&
            (cameraState != 2) &&
            (cameraState != 6) &&
            (cameraState != 3))

        ib_next_preview.setVisibleOrInvisible(cameraState == 5)
        tv_next_preview_label.setVisibleOrInvisible(cameraState == 5)

        ib_next_preview.isEnabled = true
        when (cameraState) {
            0 ->
                tv_record_status.text = resources.getString(R.string.camera_label_record_start)
            5 ->
                tv_record_status.text = resources.getString(R.string.camera_label_record_reshoot)
            4 -> {
                // In state 4 the label shows the limit, with maxDuration read as epoch
                // milliseconds in UTC so no local offset is added. For example, 10000 shows "00 :
                // 10".
                tv_record_status.text = SimpleDateFormat("mm : ss").apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(maxDuration)
            }
        }
    }

    private fun showCantStopToast() {
        showToastWithGravity(this, resources.getString(R.string.proto_record_cant_stop))
    }

    /**
     * Sets up the music again once the state returns to 0 (ready to record).
     */
    internal fun dispatchRecordState(state: Int?) {
        if (state == 0) {
            setupMusic()
        }
    }

    private fun showReshootDialog() {
        DialogFactory(this).showTitleDialog("提示", "确认重新拍摄当前视频？", "确定", "取消", {
            // Confirming clears the progress bar and returns to state 0, so the next tap on the
            // record button starts a fresh countdown.
            bpb_record_progress.reset()
            viewController.filterIndexData.value = 0
        }).show()
    }

    private fun showDiscardDialog() {
        DialogFactory(this).showTitleDialog("提示", "确认放弃当前视频拍摄？", "确定", "取消", {
            finishWithResult(false)
        }).show()
    }

    /**
     * onScroll records the drag direction and its share of the screen width, onFling marks a quick
     * swipe, and onSingleTap commits the filter change. onTouchMove blocks onScroll until
     * onDoubleTap clears the block and also resets the zoom baseline in lastTouchX.
     */
    private inner class FilterGestureListener : GestureCallback {

        // 记录下左向右滑动的标志
        private var scrolled = false
        // 记录下左向右滑动的方向：从左向右 true; 从右向左 false
        private var fromLeftToRight = true
        // 整个过程过后不再响应滑动事件
        private var scrollBlocked = false
        // 记录下水平方向已处理过的滑动距离比(即滑过距离与屏幕宽的比)
        private var scrollRatio = 0F
        // 记录是否有执行快速滑动条件
        private var flinged = false

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            // no implementation
        }

        override fun onShowPress(e: MotionEvent) {
            // no implementation
        }

        override fun onLongTap(event: MotionEvent) {
            // no implementation
        }

        /**
         * The filter swipe is committed here, not in onScroll. The switch happens only if the drag
         * covered at least half of the DisplayUtils.getScreenWidth width, or if a fling was seen.
         */
        override fun onSingleTap(event: MotionEvent) {
            if (scrolled) { // 处理是否向左/向右滑动
                if (fromLeftToRight) { // 从左往右滑动(复原效果)
                    // Going left to right steps back and wraps around. With 5 filters, index 0
                    // becomes 4 and index 3 becomes 2. Going right to left steps forward, so index
                    // 4 becomes 0.
                    val nextIndex = ((if (filterIndex == 0) cameraPresenter.getFilterCount() else filterIndex) - 1)
                    if ((scrollRatio >= 0.5F) or flinged) {
                        if (flinged) {
                            showFilterName(nextIndex)
                        }
                        // The new index is persisted only when default camera parameters are not
                        // in use. Either way, it becomes the live filter.
                        if (!PrefSettings.CAMERA_USE_DEFAULT_PARAMS) {
                            PrefSettings.CAMERA_FILTER_INDEX = nextIndex
                        }
                        filterIndex = nextIndex
                        applyFilter(filterIndex)
                    }
                } else { //  从右往左滑动
                    val nextIndex = if (filterIndex == cameraPresenter.getFilterCount() - 1) 0 else filterIndex + 1
                    if (flinged) {
                        showFilterName(nextIndex)
                    }
                    if ((scrollRatio >= 0.5F) or flinged) {
                        if (!PrefSettings.CAMERA_USE_DEFAULT_PARAMS) {
                            PrefSettings.CAMERA_FILTER_INDEX = nextIndex
                        }
                        filterIndex = nextIndex
                        applyFilter(filterIndex)
                    }
                }

                // Cleared so that a tap without a new drag changes nothing. flinged is cleared
                // only by the next onFling.
                scrolled = false
            }
        }

        override fun onDoubleTap(event: MotionEvent) {
            scrollBlocked = false
            lastTouchX = 0F
        }

        override fun onTouchMove(event: MotionEvent) {
            scrollBlocked = true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return false
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // 判断是向左还是向右拖动
            val fromLeft = if (e2!!.x - e1!!.x > 0) { true } else { false }

            // Each fling first clears the flag, so a slow fling cancels an earlier quick one. A
            // quick swipe needs at least 150 px of horizontal travel and 500 px/s in the drag
            // direction. For example, 200 px at 800 px/s sets the flag, while 200 px at 300 px/s
            // does not.
            flinged = false
            if (fromLeft) { // 从左向右
                if ((e2.x - e1.x >= 150) and (velocityX >= 500)) {
                    flinged = true
                    return false
                }
            } else { // 从右向左
                if ((e1.x - e2.x >= 150) and (velocityX <= -500)) {
                    flinged = true
                    return false
                }
            }
            return false
        }

        /**
         * Only records the direction and the drag as a share of the DisplayUtils.getScreenWidth width. A 360 px
         * drag with a width of 720 gives 0.5, which is enough to switch filter.
         */
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scrollBlocked) { return false }
            fromLeftToRight = (e2!!.x > e1!!.x)
            Logger2.debug(FilterGestureListener::class.java, "onScroll, isFromLeftToRight: $fromLeftToRight")
            if (fromLeftToRight) {
                // Measured from the gesture's first event to the current one, so the ratio is the
                // total drag and not the last step.
                scrollRatio = (e2.x - e1.x) / DisplayUtils.getScreenWidth(this@SceneCameraActivity)
                if (PrefSettings.CAMERA_FILTER_INDEX == 0) cameraPresenter.getFilterCount() else PrefSettings.CAMERA_FILTER_INDEX
            } else { //  从右往左滑动
                scrollRatio = (e1.x - e2.x) / DisplayUtils.getScreenWidth(this@SceneCameraActivity)
                if (PrefSettings.CAMERA_FILTER_INDEX == cameraPresenter.getFilterCount() - 1) 0 else PrefSettings.CAMERA_FILTER_INDEX
            }

            scrolled = true
            return false
        }

        override fun onSwipe(e1: MotionEvent, e2: MotionEvent, rawX: Float): Boolean {
            // A zero lastTouchX means there is no baseline yet, so the first call only stores the
            // position. onDoubleTap resets it to zero.
            if (Math.abs(lastTouchX - 0f) < 0.01) {
                lastTouchX = rawX
                return true
            }

            val nowTouchX = rawX
            val ratio: Float
            // Moves of 10 px or less are ignored without updating lastTouchX, so slow motion adds
            // up. With screenWidth 720, a 72 px move right gives ratio 1.1, which takes the factor
            // from 1.0 to 1.1; a 72 px move left gives 0.9.
            if (nowTouchX - lastTouchX > 10) { // 手势往右滑动，放大画面
                ratio = 1 + (rawX - lastTouchX) / screenWidth
                scaleFactor *= ratio
            } else if (lastTouchX - nowTouchX > 10) { // 手势往左滑动，缩小画面
                ratio = 1 - (lastTouchX - rawX) / screenWidth
                scaleFactor *= ratio
            } else {
                return true
            }
            Logger2.debug(CameraActivity::class.java,
                "onMultiPress, mScaleFactor: $scaleFactor, lastScaleFactor: $lastScaleFactor")

            // The result ends up within 1 to 3, so shrinking never zooms out past 1.
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 3.0f))

            if (scaleFactor < 1f) {
                scaleFactor = 1f
            } else if (scaleFactor > 3) {
                scaleFactor = 3f
            }

            // Zoom changes are sent only when they differ by at least 0.1 from the last one sent.
            // When the factor sits at 1 and the gesture shrinks, 1 is sent again.
            if (Math.abs(scaleFactor - lastScaleFactor) >= 0.1f) {
                applyZoom(scaleFactor)
                lastScaleFactor = scaleFactor
            } else if (Math.abs(scaleFactor - 1f) < 0.00001 && ratio < 1f) {
                scaleFactor = 1f
                applyZoom(scaleFactor)
                lastScaleFactor = scaleFactor
            }

            lastTouchX = nowTouchX
            return true
        }
    }

    /**
     * Apply filter by index
     */
    private fun applyFilter(index: Int) {
        cameraPresenter.setFilter(index)
        refreshLayout()
    }

    /**
     * Show the name of the filter at [index]
     */
    internal fun showFilterName(index: Int) {
        // Shows the name at once, and the fade-out's end listener hides it again.
        tv_filter_hint.setVisibleOrInvisible(true)
        tv_filter_hint.text = cameraPresenter.getFilterName(index)
        tv_filter_hint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        tv_filter_hint.startAnimation(filterNameFadeOut)
    }

    private fun applyZoom(factor: Float) {
        cameraPresenter.setZoom(factor)
    }

    internal fun finishWithResult(created: Boolean) {
        // The result code is 10 when a clip was made and 11 otherwise. Both carry the next file
        // path, the picked music, and the sticker id, or -1L when none was picked.
        setResult(if (created) 10 else 11, Intent().also { intent ->
            intent.putExtra("intent_video_path", viewController.nextFilePath)
            intent.putExtra("intent_music_selected", selectedMusic)
            intent.putExtra("intent_sticker_id", stickerId ?: -1L)
        })
        finish()
    }

    private fun trackClick(view: View) {
        when (view) {
            // Each record-button pingback depends on the state before the click: start in 0, stop
            // in 4, reshoot in 5.
            ib_record_toggle -> when (viewController.filterIndexData.value) {
                0 -> PingbackReporter.reportShootMvBtn()
                4 -> PingbackReporter.reportShootOff()
                5 -> PingbackReporter.reportReshootMv()
            }
            tv_beauty_face -> PingbackReporter.reportBeautyOn()
            ib_next_preview -> PingbackReporter.reportPreviewMv()
            tv_tip -> PingbackReporter.reportTurnOnTips()
        }
    }

    override fun onProgressChanged(progress: Int) {
        // Stored first so stopRecord can read it. The label update is posted to the main
        // dispatcher because this callback may arrive off the main thread.
        recordedTime = progress
        launchWithContext(mainDispatcher()) {
            val format = SimpleDateFormat("mm : ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
            // The label stops at the limit. With maxDuration 10000, progress 12000 shows "00 : 10"
            // and progress 4500 shows "00 : 04".
            if (recordedTime >= maxDuration) {
                tv_record_status.text = format.format(maxDuration)
            } else {
                tv_record_status.text = format.format(progress)
            }
        }
    }

    override fun onCompleted() {
        // stopRecord is called only from here, and it still ignores a completion before 3000 ms.
        stopRecord()
    }

}
