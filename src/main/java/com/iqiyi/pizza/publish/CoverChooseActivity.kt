/*
 * Lets the user pick a video cover frame. It copies the edit models, sizes the preview to the
 * first clip's aspect ratio, and attaches to the shared publish editor player, adding each clip
 * path as material. Dragging the CoverTimeView seeks through onSeekProgress. Confirming stores a
 * fraction in PrefSettings and asks the player for a frame. onFrame and onComplete hand results to
 * coroutines on the main dispatcher, and EditDataCenter notifications push thumbnails to the time
 * view. onCreate must load the models before initViews and initPlayer, because both read
 * videoModels.
 */
package com.iqiyi.pizza.publish

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.cache2.MvDataObservable
import com.iqiyi.pizza.data.constants.AppDefaults
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.editdata.EditDataCenter
import com.iqiyi.pizza.publish.view.cover.CoverTimeView
import com.iqiyi.pizza.repository.VideoThumbnails
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.copyList
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.getParentDir
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.PackageUtils
import com.iqiyi.pizza.util2.StatusBarHelper
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProgressType
import com.iqiyi.pizza.videoedit.wrapper.EditorPlayerWrapper
import app.frame.cache.FrameListener
import java.io.File
import java.util.Observable
import java.util.Observer

class CoverChooseActivity : AppCompatActivity(), View.OnClickListener, CoverTimeView.Delegate,
        FrameListener, Observer {

    /**
     * Assigned in initHandler, which onCreate calls after initViews; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mainHandler: Handler
    /**
     * Preview size in pixels; it holds the screen size until initViews replaces it with the
     * aspect-fitted size.
     */
    internal var coverWidth: Int = AppDefaults.ScreenSize.width
    internal var coverHeight: Int = AppDefaults.ScreenSize.height
    /**
     * Snapshot from loadVideoModels; the first entry sets the preview aspect ratio and the output
     * directory.
     */
    internal var videoModels: List<VideoEditModel> = ArrayList()
    private var outputDir: String = ""
    /**
     * Guards prepareEditor so that materials are added at most once per activity instance.
     */
    private var editorStarted = false
    internal var progressState = ProgressType.PROGRESS_NONE
    internal var playerState: PlayState = PlayState.Prepared
    internal var coverBitmap: Bitmap? = null
    /**
     * Eleven slots, the same count that extractCoverFrames requests.
     */
    internal val frameBitmaps = MutableList(11) { null as Bitmap? }
    /**
     * Assigned in initPlayer only when videoModels is not empty.
     */
    private lateinit var editorPlayerController: EditorPlayerWrapper

    internal fun getEditorPlayerController(): EditorPlayerWrapper = editorPlayerController
    /**
     * Set once initPlayer has attached the player; onDestroy checks it.
     */
    private var videoLoaded: Boolean = false

    companion object

    private fun initHandler() {
        Logger2.info(CoverChooseActivity::class.java, "initHandler.")
        mainHandler = Handler(CoverMessageHandler(this))
    }

    /**
     * Fits the preview into a box 450dp tall, keeping the clip's aspect ratio and capping the
     * width at the screen width.
     */
    private fun initViews() {
        StatusBarHelper.instance.applyStatusBarDarkMode(this, false,
                true)
        val clStatusBar = findViewById<ConstraintLayout>(ViewIds.cl_bar)
        AndroidUtils.applyStatusBarMargin(this, clStatusBar)
        var videoWidth = AppDefaults.ScreenSize.width
        var videoHeight = AppDefaults.ScreenSize.height
        if (videoModels.isNotEmpty()) {
            videoWidth = videoModels[0].width
            videoHeight = videoModels[0].height
        } else {
            val errMsg = getString(R.string.edit_video_error)
            AndroidUtils.showToast(this, errMsg)
            finish()
        }
        // Zero dimensions fall back to 1080x1920, so the ratio below never divides by zero.
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = 1080
            videoHeight = 1920
        }
        val rlPlay = findViewById<RelativeLayout>(ViewIds.rl_play)
        Logger2.debug(CoverChooseActivity::class.java, "display height: ${rlPlay.layoutParams.height}")
        coverHeight = 450.dpToPxInt()
        coverWidth = coverHeight * videoWidth / videoHeight

        // Example: if 450dp is 1350px and the clip is 1920x1080, the width becomes 1350*1920/1080
        // = 2400. On a 1080px-wide screen this is capped to 1080, and the height becomes
        // 1080*1080/1920 = 607.
        if (coverWidth > AppDefaults.ScreenSize.width) {
            coverWidth = AppDefaults.ScreenSize.width
            coverHeight = videoHeight * coverWidth / videoWidth
        }

        val params = findViewById<TextureView>(ViewIds.cover_player_view).layoutParams
        params.height = coverHeight
        params.width = coverWidth
        findViewById<TextureView>(ViewIds.cover_player_view).layoutParams = params

        findViewById<ImageView>(ViewIds.iv_cover_complete).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.iv_cover_cancel).setOnClickListener(this)

        findViewById<CoverTimeView>(ViewIds.cover_time_view).delegate = this
        // Removed again in onDestroy; until then, every EditDataCenter notification calls update.
        EditDataCenter.instance.addObserver(this)

        // Posted so that the setup runs after the time view has been attached and laid out.
        findViewById<CoverTimeView>(ViewIds.cover_time_view).post(CoverSetupRunnable(this))
    }

    private fun loadVideoModels() {
        videoModels = MvDataObservable.instance.edits.copyList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cover_choose)
        loadVideoModels()
        initViews()
        initHandler()
        initPlayer()
    }

    /**
     * The shared publish editor is initialized and loaded only if it is not already started;
     * otherwise the running session is reused unchanged.
     */
    private fun initPlayer() {
        if (videoModels.isEmpty()) {
            Logger2.debug(CoverChooseActivity::class.java, "video list size 0!")
            finish()
            return
        }

        editorPlayerController = EditorPlayerWrapper.publishEditor
        editorPlayerController.acquire(this)
        editorPlayerController.setEditListener(createPlayerListener())
        // The output directory is the parent folder of the first clip, with a separator appended.
        outputDir = getParentDir(
                        videoModels[0].path ?: ""
                ) + File.separator
        if (!editorPlayerController.isStarted()) {
            // The seventh argument is true only for builds that are not the online package.
            editorPlayerController.initialize(
                    this,
                    outputDir,
                    DeviceInfoHelper.instance.getQiyiId(),
                    0,
                    0,
                    0,
                    !PackageUtils.isOnlinePackage(),
                    0)
            prepareEditor()
        }
        videoLoaded = true

        val textureView = findViewById<TextureView>(ViewIds.cover_player_view)
        // Surface events go to CoverSurfaceListener, which holds this activity.
        textureView.surfaceTextureListener = CoverSurfaceListener(this)
    }

    /**
     * Stops the player, adds every non-null clip path as material in list order, then starts
     * playback at the saved cover position.
     */
    private fun prepareEditor() {
        if (editorStarted) {
            return
        }
        editorPlayerController.stop()
        for (videoEditModel in videoModels) {
            Logger2.debug(CoverChooseActivity::class.java, "videoEditModel path: ${videoEditModel.path}")
            videoEditModel.path?.let {
                editorPlayerController.addMaterial(it) }
        }
        seekToSavedCover()
        editorStarted = true
    }

    /**
     * Multiplies the stored fraction by 100 and truncates it, using the same scaling as
     * onSeekProgress; for example, 0.257 becomes crop mode 25.
     */
    internal fun seekToSavedCover() {
        editorPlayerController.start()
        val coverMode = (PrefSettings.PUBLISH_COVER_POSITION * 100).toInt()
        editorPlayerController.setCropMode(coverMode)
    }

    private fun stopPlayer() {
        editorPlayerController.stop()
    }

    /**
     * Stops playback before leaving and uses the same bottom-out animation as cancel.
     */
    override fun onBackPressed() {
        stopPlayer()
        finish()
        overridePendingTransition(R.anim.anim_act_transition_still, R.anim.anim_act_bottom_out)
    }

    /**
     * Ids that match neither button are ignored, and so is a null view.
     */
    override fun onClick(v: View?) {
        val vId = v?.id
        when (vId) {
            R.id.iv_cover_cancel -> finishEditing(false)
            R.id.iv_cover_complete -> finishEditing(true)
        }
    }

    /**
     * Confirming neither finishes nor sets a result here; it only stores the position and requests
     * a frame through CoverFrameCallback.
     */
    private fun finishEditing(result: Boolean) {
        if (result) {
            saveCoverPosition()
        } else {
            setResult(Activity.RESULT_CANCELED, null)
            finish()
            overridePendingTransition(R.anim.anim_act_transition_still,
                    R.anim.anim_act_bottom_out)
        }
    }

    override fun onDestroy() {
        EditDataCenter.instance.deleteObserver(this)
        if (videoLoaded) {
        }
        super.onDestroy()
    }

    /**
     * Divides the clip count by the duration as floats, stores the result as the cover fraction,
     * then requests a frame at the clip count. A zero duration yields Infinity or NaN.
     */
    fun saveCoverPosition() {
        val fraction: Float = editorPlayerController.getClipCount().toFloat() / editorPlayerController.getDuration()
        PrefSettings.PUBLISH_COVER_POSITION = fraction
        val clipCount = editorPlayerController.getClipCount()
        editorPlayerController.setFrameCallback(
                clipCount, false,
                CoverFrameCallback(this, clipCount))
    }

    override fun onSeekStart() {
    }

    /**
     * Scales the time by 100 and truncates it (0.42 gives 42), then pauses playback.
     */
    override fun onSeekProgress(time: Float) {
        val coverMode = (time * 100).toInt()
        editorPlayerController.setCropMode(coverMode)
        editorPlayerController.pause()
    }

    /**
     * Asks VideoThumbnails for eleven frames from the current player, delivered to
     * ExtractFrameCallback.
     */
    internal fun extractCoverFrames() {
        VideoThumbnails.generatePlayerThumbnails(
                editorPlayerController, applicationContext, 11, 0, 0,
                ExtractFrameCallback(this), 0, 0,
                false
        )
    }

    private fun createPlayerListener(): EditorCallback = CoverEditListener(this)

    /**
     * The bitmap, possibly null, is handed to VideoCoverSaveCoroutine, which runs on the main
     * dispatcher.
     */
    override fun onFrame(bitmap: Bitmap?, len: Int, format: Int, timestamp: Long) {
        launchWithContext(mainDispatcher()) { with(VideoCoverSaveCoroutine(this@CoverChooseActivity, bitmap)) { invoke() } }
    }

    override fun onPixels(bytes: IntArray?, w: Int, h: Int, angle: Int, len: Int,
                          timestamp: Long) {
    }

    /**
     * Completion is routed to FrameErrorCoroutine on the main dispatcher.
     */
    override fun onComplete() {
        launchWithContext(mainDispatcher()) { FrameErrorCoroutine(this@CoverChooseActivity).run() }
    }

    /**
     * Ignores its arguments and rereads editFrames each time, so any notification replaces the
     * whole thumbnail strip.
     */
    override fun update(o: Observable?, arg: Any?) {
        val bitmaps = EditDataCenter.instance.editData.editData.editFrames
        findViewById<CoverTimeView>(ViewIds.cover_time_view).applyThumbnails(bitmaps)
        Logger2.debug(CoverChooseActivity::class.java, "frames update")
    }
}
