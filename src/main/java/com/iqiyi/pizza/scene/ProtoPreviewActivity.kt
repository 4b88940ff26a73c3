/*
 * Hosts the preview and editing screen for a scene that is split into ordered episodes: the user
 * can play one episode's clip, re-record an episode, choose its music, delete recorded episodes
 * and then move on to the music adjustment screen. onCreate fixes the setup order. Views and the
 * adapter come first, then the episodes from a draft or from the intent scene, then the observers
 * and the handler, then the output size, and finally the shared preview player, which needs all of
 * these. `episodes`, `videoEditModels` and `stickerIds` are addressed by the same episode index,
 * and `selectedIndex` picks the entry that recording and music results change. Each change is also
 * written through VideoEditDraftManager, so the draft follows the screen state.
 */
package com.iqiyi.pizza.scene

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.MediaStore
import android.support.constraint.ConstraintLayout
import android.support.v4.math.MathUtils
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.app.callback.ThrottledClickListener
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.cache2.MvDataObservable
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.data.constants.AppDefaults
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.data.model.totalDuration
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.measureCharWidth
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util.showToast
import com.iqiyi.pizza.util2.BitmapUtils2
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.getParentDir
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.Md5Util
import com.iqiyi.pizza.util2.PackageUtils
import com.iqiyi.pizza.util2.Logger2 as PizzaLog
import com.iqiyi.pizza.util2.StatusBarHelper
import com.iqiyi.pizza.util2.VideoEditUtils
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProgressType
import com.iqiyi.pizza.videoedit.wrapper.EditorPlayerWrapper
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel
import kotlinx.android.synthetic.main.activity_proto_preview.*
import com.iqiyi.pizza.util.launchIO
import com.iqiyi.pizza.utils.VideoUtils
import java.io.File
import com.iqiyi.pizza.music.MusicCategoryActivity

/**
 * 场景分段预览与编辑界面
 */
class ProtoPreviewActivity :
        BaseLifecycleActivity<ProtoPreviewViewModel>(),
        View.OnClickListener{

    /**
     * Created in initHandler with a callback that starts playback on WAITING messages; onResume
     * and initEditor also use it for 100 ms delayed posts, so initHandler must run before
     * initEditor.
     */
    private lateinit var mainHandler: Handler

    /**
     * Becomes true only after initEditor has acquired and initialized the preview player.
     */
    private var editorInitialized = false

    /**
     * Scene 信息
     */
    private var scene: Scene? = null

    /**
     * 当前展示的 MV 视频
     */
    internal var currentVideoIndex = 0


    /**
     * Index of the episode that camera and music results are applied to. onActivityResult uses it
     * directly as an index into episodes, videoEditModels and stickerIds, so it must be a valid
     * position when those results arrive. It starts at -1 and is set to 0 after a draft restore.
     */
    internal var selectedIndex = -1

    /**
     * 判断是否处于删除模式的标记位
     */
    internal var deleteMode = false

    /**
     * 恢复草稿
     */
    private var restoreDraft = false
    /**
     * When true, leaving the screen offers to save the draft instead of abandoning or exiting
     * straight away.
     */
    private var fromDraft = false
    internal var draftListPosition = 0
    /**
     * Set after a re-recorded clip or a new music choice, and passed to the next screen as
     * "is_edited".
     */
    private var edited = false
    /**
     * Holds one sticker id per proto item, with -1 meaning none. It is allocated only in
     * loadSceneData, so after a draft restore it stays null and every sticker update is skipped
     * through the safe calls.
     */
    private var stickerIds: Array<Long>? = null

    /**
     * 当前视频模型
     */
    internal var currentVideoModel: VideoEditModel? = null
    /**
     * Music mixed into playback by startPlayer; its musicStartTime becomes the audio start offset.
     */
    internal var currentMusic: MusicModel? = null

    /**
     * Kept in the sorted proto item order, and also the adapter's backing list, so changes appear
     * only after the notify calls.
     */
    internal val episodes = mutableListOf<ProtoEpisode>()
    /**
     * Assigned in initEditor to the shared previewEditor instance, which other activities can also
     * acquire.
     */
    internal lateinit var editorPlayerController: EditorPlayerWrapper
    internal var episodeAdapter: ItemListAdapter<ProtoEpisode>? = null

    private var sourceInfo: SourceInfo? = null

    override fun getViewModelClass() = ProtoPreviewViewModel::class.java
    /**
     * One model per proto item. bindScene fills it with empty models so that later writes by
     * index, such as videoEditModels[i] = vm, have a slot to replace.
     */
    private val videoEditModels: MutableList<VideoEditModel> = mutableListOf()


    internal var playerProgressState = ProgressType.PROGRESS_NONE
    internal var playerState = PlayState.Prepared


    /**
     * Set in initEditor to the parent folder of the first non-empty video path, followed by a
     * separator.
     */
    private var outputDir: String = ""
    /**
     * Recomputed on every startPlayer from the current clip and the screen size; then applied to
     * gsv_player.
     */
    internal var previewWidth = 720
    internal var previewHeight = 1280

    /**
     * Defaults to 720x1280 unless updateOutputSize finds an existing video file to size from.
     */
    private var outputWidth = 720
    private var outputHeight = 1280

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val mDecorView = window.decorView
        mDecorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        setContentView(R.layout.activity_proto_preview)
        // initViews must come before initFromIntent, because restoring a draft already touches
        // tv_delete and the adapter, and updateOutputSize needs the models filled by bindScene.
        initViews()
        initFromIntent()
        observeViewModel()
        initHandler()
        updateOutputSize()
        initEditor()
    }

    /**
     * When another activity has taken the shared player (its activityName differs), the player is
     * reacquired, given this screen's listener and restarted. After 100 ms a stop and start is
     * retried if it still has not started. Otherwise playback simply resumes.
     */
    override fun onResume() {
        super.onResume()
        if (editorPlayerController.activityName != ProtoPreviewActivity::class.java.name) {
            editorPlayerController.acquire(this)
            editorPlayerController.setEditListener(createPlayerListener())
            startPlayer()
            mainHandler.postDelayed({
                if (!editorPlayerController.isStarted()) {
                    stopPlayer()
                    startPlayer()
                }
            }, 100)
        } else {
            resumePlayer()
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Page and block display statistics are reported on every resume, with the scene id and
        // type id rendered as strings, so a null scene shows as "null".
        PageStatisticReporter.reportAddVideoModel(sourceInfo)
        DisplayBlockReporter.reportItemShowModel(sourceInfo?.rSeat, "${scene?.id}", "${scene?.sceneTypeId}")
        DisplayBlockReporter.reportAddVideoModel(sourceInfo?.rSeat, "${scene?.id}", "${scene?.sceneTypeId}")
    }

    override fun onPause() {
        super.onPause()
        pausePlayer()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Reapplies immersive sticky mode each time the window regains focus, because the plain
     * hide-navigation flag set in onCreate is cleared by Android as soon as the user touches the
     * screen.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val mDecorView = window.decorView
        if (hasFocus and (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            mDecorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    override fun onClick(view: View?) {
        view?.apply {
            when (view.id) {
                R.id.iv_back -> onBackPressed()
                R.id.tv_delete -> toggleDeleteMode()
            }
        }
    }

    /**
     * Request code 1 is the camera started by goToRecord, where result code 10 means a new clip
     * was recorded. Request code 2 is the music picker started by requestStoragePermission.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogFacade.editInfo("ProtoPreviewActivity", "onActivityResult: ${requestCode}, ${resultCode}")
        if (requestCode == 1) {
            if (resultCode == 10) {
                data?.apply {
                    // 重新录制一条视频
                    PizzaLog.info(ProtoPreviewActivity::class.java, "edit: shoot one period, index: $selectedIndex")
                    // The recorded clip replaces the selected episode's video in the episode list,
                    // the draft, the sticker list and videoEditModels, and becomes the clip that
                    // is played.
                    val videoPath = data.getStringExtra("intent_video_path")
                    val music = getSerializableExtra("intent_music_selected") as MusicModel?

                    val vm = VideoEditModel.createFromPath(videoPath)
                    updateEpisode(selectedIndex, vm, null)
                    VideoEditDraftManager.getInstance().putProtoVideo(this@ProtoPreviewActivity, selectedIndex, vm)
                    // A missing sticker extra gives -1, the same value used for an empty sticker
                    // slot.
                    val id = getLongExtra("intent_sticker_id", -1)
                    stickerIds?.apply {
                        set(selectedIndex, id)
                        VideoEditDraftManager.getInstance().setPropsIdList(this@ProtoPreviewActivity, this.toMutableList())
                    }
                    videoEditModels[selectedIndex] = vm
                    currentVideoModel = vm
                    // Music is chosen in this order. Music returned by the camera wins and is
                    // shown as a clickable label. Otherwise the episode's existing audio is used
                    // and shown in the dimmed default-selected style. Otherwise an empty clickable
                    // label falls back to the default music text.
                    val path = episodes[selectedIndex].audioPath
                    if (music != null) {
                        updateEpisodeMusic(music.toMusicEditModel())
                        currentMusic = MusicModel.createFromPath(music.musicPath)
                        updateMusicLabel(tv_add_music, MUSIC_MODEL_REAL, music.musicName)
                    } else if (!path.isNullOrEmpty()) {
                        currentMusic = MusicModel.createFromPath(path)
                        updateMusicLabel(tv_add_music, MUSIC_MODEL_DEFAULT_SELECTED, episodes[selectedIndex].protoItem.audioName)
                    } else {
                        updateMusicLabel(tv_add_music, MUSIC_MODEL_REAL, "")
                    }
                    // With a clip recorded, the record hint is hidden and the delete button shows
                    // its enabled icon.
                    setVisibleOrGone(cl_proto_record_hint, false)
                    tv_delete.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_proto_episode_delete, 0, 0, 0)
                    // Playback is restarted by a coroutine that hops from the IO context back to
                    // the main dispatcher, so it runs after this callback returns.
                    launchIO {
                        launchWithContext(mainDispatcher()) {
                            startPlayer()
                        }
                    }
                    edited = true
                }
                // Runs for every result code 10, even when no data came back.
                updateNextButton()
            }
        } else if (requestCode == 2 &&
            resultCode == Activity.RESULT_OK &&
            data != null) {
            // The picked music goes to the selected episode and becomes currentMusic, and playback
            // restarts right away so it can be heard.
            val music = data.getSerializableExtra("output_music_item") as MusicModel?
            music?.apply {
                PizzaLog.debug(ProtoPreviewActivity::class.java, "edit: select music name: ${music.musicName}")
                updateEpisodeMusic(music.toMusicEditModel())
                currentMusic = MusicModel.createFromPath(music.musicPath)
                updateMusicLabel(tv_add_music, MUSIC_MODEL_REAL, music.musicName)
                startPlayer()
            }
            edited = true
        }
    }

    /**
     * Only the first user-recorded episode matters, because both branches return. With one
     * present, a draft source gets the save dialog without exiting, and otherwise the abandon
     * dialog is shown. With none, a draft source gets the save dialog set to exit, and otherwise
     * the draft data is discarded and the screen closes.
     */
    override fun onBackPressed() {
        for (n in this.episodes) {
            if (n.isUserDefinedVideo()) {
                if (fromDraft) {
                    showSaveDraftDialog(false)
                    return
                }
                DialogFactory(this).showTitleDialog(
                        resources.getString(R.string.proto_user_record_abandon_title),
                        resources.getString(R.string.proto_user_record_abandon_content),
                        resources.getString(R.string.ok),
                        resources.getString(R.string.common_bottom_sheet_cancel),
                        PreviewRefreshAction(this)
                ).show()
                return
            }
        }
        if (fromDraft) {
            showSaveDraftDialog(true)
            return
        }
        PizzaLog.debug(ProtoPreviewActivity::class.java, "edit: onBackPressed")
        exitEditor()
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Initialization / 初始化

    private fun initFromIntent() {
        // The keys are the private companion constants, so only callers using the same strings can
        // set these flags.
        restoreDraft = intent.getBooleanExtra(ProtoPreviewActivity.RestoreDraft, false)
        fromDraft = ProtoPreviewActivity@ intent.getBooleanExtra(ProtoPreviewActivity.FromDraft, false)
        draftListPosition = ProtoPreviewActivity@ intent.getIntExtra(ProtoPreviewActivity.DraftListPosition, 0)
        if (restoreDraft) {
            LogFacade.editInfo("ProtoPreviewActivity", "edit: restore from draft")
            // A missing draft returns with no scene and no models, so initEditor later finishes
            // the activity because the video list is empty.
            val videoEditModel = VideoEditDraftManager.getInstance().getEditDataModel() ?: return
            scene = videoEditModel.scene
            if (scene == null) {
                this.finish()
                return
            }
            bindScene(scene!!)
            // Map keys are episode indices; each saved clip refreshes that episode's thumbnail and
            // duration and replaces its model.
            videoEditModel.protoVideoMap?.apply {
                this.forEach {
                    updateEpisode(it.key, it.value, null)
                    videoEditModels[it.key] = it.value
                }
            }
            // selectedIndex is moved to each key so updateEpisodeMusic writes to that episode.
            // currentMusic ends up as the last entry the iteration reaches.
            videoEditModel.protoMusicMap?.apply {
                if (size > 0) {
                    this.forEach {
                        selectedIndex = it.key
                        updateEpisodeMusic(it.value.toMusicEditModel())
                        currentMusic = MusicModel.createFromPath(it.value.musicPath)
                    }
                }
            }
            selectedIndex = 0
            // Delete starts enabled only if some user-defined episode already has a video path.
            tv_delete.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(if (episodes.any { n -> n.isUserDefined() && !n.videoPath.isNullOrEmpty() }) {
                        R.mipmap.ic_proto_episode_delete
                    } else {
                        R.mipmap.ic_proto_episode_delete_disabled
                    }), null, null, null)
            updateNextButton()
        } else {
            // A fresh session starts new draft data with videoType 2 before the scene is read from
            // the intent.
            val model = VideoEditDataModel()
            model.videoType = 2
            VideoEditDraftManager.getInstance().setEditData(this, model)
            loadSceneData()
        }
    }

    /**
     * 绑定场景到元数据
     */
    private fun bindScene(scene: Scene) {
        // Fills placeholder models first, so writes by proto item index below replace an entry
        // instead of failing.
        for (index in 0 until scene.protoItemList.size) {
            videoEditModels.add(index, VideoEditModel())
        }
        // Episodes are appended in comparator order, and updateEpisode addresses them by it.index,
        // so each item's index is expected to equal its sorted position.
        scene.protoItemList.sortedWith(ProtoItemIndexComparator()).forEach {
            val episode = ProtoEpisode(it, it.videoLocalPath, false, false, it.coverUrl ?: "", 0,
                    it.audioLocalPath,
                    it.audioName)
            episodes.add(episode)
            // Items marked "SCENE_DEFINED" come with a preset local video, which becomes their
            // model at once. Other items only take their local audio path, if they have one.
            if (it.userDefined == "SCENE_DEFINED") {
                val vm = VideoEditModel.createFromPath(it.videoLocalPath!!)
                videoEditModels[it.index] = vm
                updateEpisode(it.index, vm, null)
            } else if (!it.audioLocalPath.isNullOrEmpty()) {
                updateEpisode(it.index, null, it.audioLocalPath!!)
            }
        }
    }

    private fun initViews() {
        // 改变状态栏颜色
        StatusBarHelper.setStatusBarTheme(this, true)
        // 计算「添加音乐」宽度
        tv_add_music.apply {
            (layoutParams as ConstraintLayout.LayoutParams).width = paint.measureCharWidth(3)
        }
        episodeAdapter = ItemListAdapter(R.layout.item_proto_episode, episodes, EpisodeBinder(this))
        val mLayoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }
        rv_proto_cuts.layoutManager = mLayoutManager
        rv_proto_cuts.adapter = episodeAdapter
        iv_back.setOnClickListener(this)
        // Next and record go through ThrottledClickListener, while back and delete go to onClick.
        iv_next.setOnClickListener(ThrottledClickListener {
            goToNext()
        })
        tv_delete.setOnClickListener(this)
        iv_start_record.setOnClickListener(ThrottledClickListener {
            goToRecord()
        })
    }

    private fun initHandler() {
        PizzaLog.info(ProtoPreviewActivity::class.java, "initHandler.")
        // The callback returns false, so the Handler's own handleMessage still runs after a
        // WAITING message starts the player.
        mainHandler = Handler(Handler.Callback { msg ->
            if (WAITING == msg.what) {
                startPlayer()
            }
            false
        })
    }

    private fun observeViewModel() {
        viewModel.also {
            // Both observers get this activity. The target level is then set to its current value,
            // or 0 when it has none.
            it.currentLevelData.observe(this, DeleteTextObserver(this))
            it.targetLevelData.observe(this, EpisodeSelectionObserver(this))
            it.setTargetLevel(it.targetLevelData.value ?: 0)
        }
    }

    /**
     * 按最后一个存在的视频计算输出尺寸与码率
     */
    private fun updateOutputSize() {
        // Keeps the last model whose file exists. For example, with paths [a exists, null, c
        // exists], c is used.
        var model: VideoEditModel? = null
        for (vm in videoEditModels) {
            val path = vm.path
            if (path != null && File(path).exists()) {
                model = vm
            }
        }
        if (model != null) {
            // For 90 or 270 degree clips the stored width and height are swapped, so the output
            // follows the displayed orientation.
            if (model.angel != 0 && model.angel != 180) {
                outputWidth = model.height
                outputHeight = model.width
            } else {
                outputWidth = model.width
                outputHeight = model.height
            }
            val width = outputWidth
            val height = outputHeight
            // 0.5625 is 9:16. Wider frames are fitted to a width of 720 and taller ones to a
            // height of 1280. For example, 1920x1080 gives 720x405, which becomes 720x404 after
            // rounding to even, and 720x1600 gives 576x1280.
            if (width.toFloat() / height > 0.5625f) {
                outputHeight = height * 720 / width
                outputWidth = 720
            } else {
                outputWidth = width * 1280 / height
                outputHeight = 1280
            }
            // Integer halving then doubling rounds each side down to an even number.
            outputWidth = outputWidth / 2 * 2
            outputHeight = outputHeight / 2 * 2
            // The bitrate is stored only when a scene exists. It is derived from the output size,
            // the source bitrate and the scene's total duration.
            scene?.let {
                viewModel.value = VideoUtils.calcAppropriateVideoOutputBitrate(outputWidth, outputHeight, model.bitrate,
                        it.totalDuration(), false)
            }
        }
    }

    private fun initEditor() {
        PizzaLog.info(ProtoPreviewActivity::class.java, "initEditor.")
        // With no models, or no model holding a non-empty path, the activity finishes before the
        // player is touched.
        if (videoEditModels.size <= 0) {
            LogFacade.editDebug("ProtoPreviewActivity", "video list size 0!")
            finish()
            return
        }
        val path = videoEditModels.map { it.path }.firstOrNull { !it.isNullOrEmpty() }
        if (path == null || path.isEmpty()) {
            LogFacade.editDebug("ProtoPreviewActivity", "path invalid.")
            finish()
            return
        }
        // Takes over the shared preview player; if it reports being started, finish2 is called on
        // it before this screen's listener is set.
        editorPlayerController = EditorPlayerWrapper.previewEditor.apply {
            acquire(this@ProtoPreviewActivity)
            if (isStarted()) {
                finish2()
            }
            setEditListener(createPlayerListener())
        }

        outputDir = "${getParentDir(path)}${File.separator}"
        // A bitrate of 0 or less, for instance when updateOutputSize found no existing file, falls
        // back to 8 * 1024 * 1024 = 8,388,608.
        val targetBitrate: Int = viewModel.value.let {
            if (it <= 0) {
                8 * 1024 * 1024
            } else {
                it
            }
        }

        // The final flag is true for builds that are not the online package.
        editorPlayerController.initialize(
                this, outputDir, DeviceInfoHelper.getQiyiId(),
                outputWidth, outputHeight, targetBitrate,
                !PackageUtils.isOnlinePackage()
        )

        gsv_player.surfaceTextureListener = PreviewSurfaceListener(this)
        // A refresh runnable is posted 100 ms after initialization, alongside the surface listener
        // set on the line above.
        mainHandler.postDelayed(PreviewRefreshRunnable(this), 100L)

        editorInitialized = true
    }

    /**
     * The parameter means disabled, so passing true turns off next, music and record. Delete mode
     * does this and deleteEpisodes undoes it.
     */
    private fun setControlsEnabled(disabled: Boolean) {
        iv_next.isEnabled = !disabled
        tv_add_music.isEnabled = !disabled
        iv_start_record.isEnabled = !disabled
    }

    private fun loadSceneData() {
        // The "scene_proto" extra is cast without a null check, and the scene is then used with
        // !!.
        scene = intent.getParcelableExtra<Parcelable>("scene_proto") as Scene
        sourceInfo = intent.getParcelableExtra("source_info")
        bindScene(scene!!)
        // One sticker slot per proto item, each starting at -1.
        stickerIds = Array(scene!!.protoItemList.size) { -1L }
        LogFacade.editInfo("ProtoPreviewActivity", "edit: init data, scene id: ${scene?.id}")
        VideoEditDraftManager.getInstance().setScene(this, scene)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Player Control / 播放控制

    private fun createPlayerListener(): EditorCallback = VideoEditStateListener(this)

    private fun pausePlayer() {
        editorPlayerController.pause()
    }

    private fun resumePlayer() {
        editorPlayerController.resume()
    }

    /**
     * Each call rebuilds the timeline from scratch. The player is stopped and prepared, the
     * current clip is added, then the current music is added at its start offset, and only then
     * does playback start. Without a current model it logs and returns.
     */
    internal fun startPlayer() {
        if (currentVideoModel == null) {
            PizzaLog.error(ProtoPreviewActivity::class.java, "startPlayer, MvModelList is empty")
            return
        }

        // Resizes the preview surface for the clip at currentVideoIndex before the new timeline is
        // built.
        updatePreviewSize()

        editorPlayerController.stop()
        editorPlayerController.prepare()

        val videoPath = currentVideoModel?.path

        videoPath?.let {
            editorPlayerController.addMaterial(it)
        }
        val musicPath = currentMusic?.musicPath

        musicPath?.let {
            editorPlayerController.addAudioMaterial(musicPath, -1, -1, false,
                    currentMusic?.musicStartTime?.toInt() ?: 0, -1)
            editorPlayerController.setTrackMute(100, false)
            editorPlayerController.setTrackMute(100, true)
        }
        editorPlayerController.start()
    }

    internal fun stopPlayer() {
        editorPlayerController.stop()
    }

    // region Update Preview Layout / 刷新界面预览
    private fun updatePreviewSize() {
        // Screen size is the fallback. It is used when there are no models, when the clip is
        // rotated 90 or 270 degrees, or when either stored dimension is zero.
        var videoWidth = AppDefaults.ScreenSize.width
        var videoHeight = AppDefaults.ScreenSize.height

        if (videoEditModels.isNotEmpty() &&
            ((videoEditModels[currentVideoIndex].angel == 0
                    || videoEditModels[currentVideoIndex].angel == 180))){
            videoWidth = videoEditModels[currentVideoIndex].width
            videoHeight = videoEditModels[currentVideoIndex].height
        }
        if (videoWidth * videoHeight == 0) {
            videoWidth = AppDefaults.ScreenSize.width
            videoHeight = AppDefaults.ScreenSize.height
        }
        // Landscape clips are fitted to the screen width and portrait clips to the screen height,
        // and the other side is clamped if it overflows. On a 1080x1920 screen, a 1920x1080 clip
        // gives 1080x607, and a 720x1280 clip gives 1080x1920.
        if (videoWidth > videoHeight) {
            previewWidth = AppDefaults.ScreenSize.width
            previewHeight = previewWidth * videoHeight / videoWidth
            if (previewHeight > AppDefaults.ScreenSize.height) {
                previewHeight = AppDefaults.ScreenSize.height
                previewWidth = previewHeight * videoWidth / videoHeight
            }
        } else {
            previewHeight = AppDefaults.ScreenSize.height
            previewWidth = previewHeight * videoWidth / videoHeight
            if (previewWidth > AppDefaults.ScreenSize.width) {
                previewWidth = AppDefaults.ScreenSize.width
                previewHeight = previewWidth * videoHeight / videoWidth
            }
        }

        // The new size is applied on the main dispatcher, because this can be reached from
        // coroutine code.
        launchWithContext(mainDispatcher()) {
            gsv_player.layoutParams = gsv_player.layoutParams.apply {
                width = previewWidth
                height = previewHeight
            }
        }
    }

    /**
     * 退出当前编辑界面
     */
    internal fun exitEditor() {
        // The draft edit data is discarded before finishing, so exiting this way keeps nothing.
        VideoEditDraftManager.getInstance().discardEditData(this@ProtoPreviewActivity)
        finish()
    }

    /**
     * Cache files are named by key, an MD5 of the video path, inside the app thumbnail directory.
     */
    internal fun buildCachePath(key: String): String {
        return AppDirectories.getThumbnailDir(AppContext.sharedInstance).absolutePath + File.separator + key
    }

    private fun isCachedFileExists(key: String): Boolean {
        return MediaFileUtils.isFileExists(buildCachePath(key))
    }

    /**
     * 刷新Episode信息
     */
    private fun updateEpisode(index: Int, videoEditModel: VideoEditModel?, audioPath: String?) {
        // The MD5 of the video path is the thumbnail cache key. An existing cached file is reused
        // right away. Otherwise, while the episode has no thumbnail, a MINI_KIND frame is made on
        // an IO coroutine, saved under the key, and set on the main dispatcher. A null bitmap
        // leaves the thumbnail empty.
        if (videoEditModel != null) {
            val videoHash = Md5Util.md5Hex(videoEditModel.path ?: "")

            episodes[index].apply {
                this.videoPath = videoEditModel.path
                this.actualDuration = videoEditModel.duration.toInt()
                if (this@ProtoPreviewActivity.isCachedFileExists(videoHash)) {
                    this.thumbnail = buildCachePath(videoHash)
                }
            }
            episodeAdapter?.notifyItemChanged(index)
            if (episodes[index].thumbnail.isEmpty()) {
                launchIO {
                    val bitmap = ThumbnailUtils.createVideoThumbnail(videoEditModel.path ?: "",
                            MediaStore.Video.Thumbnails.MINI_KIND)
                    if (bitmap != null) {
                        saveCoverBitmap(videoHash, bitmap)
                        launchWithContext(mainDispatcher()) {
                            episodes[index].thumbnail = buildCachePath(videoHash)
                            episodeAdapter?.notifyItemChanged(index)
                        }
                    }
                }
            }
        }

        // Audio is only ever set here, never cleared; a null audioPath leaves the episode's audio
        // unchanged.
        if (audioPath != null) {
            episodes[index].apply {
                this.audioPath = audioPath
            }
        }
    }

    /**
     * 刷新Episode音乐信息
     */
    private fun updateEpisodeMusic(music: MusicEditModel) {
        // Always writes to episodes[selectedIndex], so callers must point selectedIndex at the
        // target episode first.
        episodes[selectedIndex].apply {
            this.audioPath = music.path
            this.audioName = music.name
        }
    }

    internal fun updateMusicLabel(label: TextView, state: Int, musicName: String?) {
        // NON_REAL hides the label. DEFAULT_SELECTED shows it dimmed, with the unselectable icon
        // and UnclickableMusicListener. REAL shows it in white with the music icon and
        // PreviewClickListener. An empty name falls back to the default music text, and any other
        // state value changes nothing.
        when (state) {
            MUSIC_MODEL_NON_REAL -> setVisibleOrGone(label, false)
            MUSIC_MODEL_DEFAULT_SELECTED -> {
                label.text = if (musicName.isNullOrEmpty()) {
                    label.resources.getString(R.string.camera_label_music)
                } else {
                    musicName
                }
                label.setTextColor(label.resources.getColor(R.color.whiteTransparent40))
                label.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_proto_music_unselectable, 0, 0)
                label.setOnClickListener(UnclickableMusicListener(this, label))
                setVisibleOrGone(label, true)
            }
            MUSIC_MODEL_REAL -> {
                label.text = if (musicName.isNullOrEmpty()) {
                    label.resources.getString(R.string.camera_label_music)
                } else {
                    musicName
                }
                label.setTextColor(label.resources.getColor(R.color.white))
                label.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_proto_music, 0, 0)
                label.setOnClickListener(PreviewClickListener(this))
                setVisibleOrGone(label, true)
            }
        }
    }

    internal fun saveCoverBitmap(videoHash: String, bitmap: Bitmap) {
        // The directory is created first; the file then goes to the same path buildCachePath
        // builds, so isCachedFileExists finds it next time.
        AppDirectories.getThumbnailDir(AppContext.sharedInstance).absolutePath.let {
            MediaFileUtils.createDirectory(it)
        }
        val cachePath = buildCachePath(videoHash)
        BitmapUtils2.saveBitmap(cachePath, bitmap)
    }

    internal fun requestStoragePermission() {
        val rationale = getString(R.string.permission_rationale_read_external_storage)
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, rationale, {
            // The picker is opened only from the permission callback, with request code 2, which
            // onActivityResult matches.
            startActivityForResult(Intent(this, MusicCategoryActivity::class.java), 2)
        })
    }

    /**
     * 前往录制环节
     */
    internal fun goToRecord() {
        LogFacade.editInfo("ProtoPreviewActivity", "edit: go2Record, index: $selectedIndex")

        Intent(this, SceneCameraActivity::class.java).also {
            // The selected episode is sent to the camera; its result comes back with request code
            // 1.
            it.putExtra("intent_episode", episodes[selectedIndex])
            startActivityForResult(it, 1)
        }
        PingbackReporter.reportBeginShoot(scene!!.id.toString())
    }

    internal fun goToNext() {
        LogFacade.editInfo("ProtoPreviewActivity", "edit: go2Next")
        PingbackReporter.reportBeginPublish(scene!!.id.toString())

        // Every episode must have a valid video, otherwise a toast is shown and nothing proceeds.
        for (it in episodes) {
            if (!it.hasValidVideo()) {
                val hintMessage = this.resources.getString(R.string.proto_user_record_not_complete)
                this.showToast(hintMessage)
                return
            }
        }

        val vmList = ArrayList<VideoEditModel>()
        val audioModelList = ArrayList<MusicModel>()
        var totalDuration = 0L
        // Models are rebuilt from each episode's path. Each episode's music starts at 0 in its own
        // track, is placed at the summed duration of the earlier episodes, and lasts as long as
        // the clip. With durations 3000 and 5000, the second music starts at 3000.
        for (e in episodes) {
            val vm = VideoEditModel.createFromPath(e.videoPath)
            vmList.add(vm)
            if (!e.audioPath.isNullOrEmpty()) {
                val musicModel = MusicModel.createFromPath(e.audioPath)
                if (musicModel != null) {
                    musicModel.musicStartTime = 0
                    musicModel.musicOutputStartTime = totalDuration
                    musicModel.musicDuration = vm.duration
                    audioModelList.add(musicModel)
                    VideoEditDraftManager.getInstance().putProtoMusic(this, e.protoItem.index, musicModel)
                }
            }
            totalDuration += vm.duration
        }

        if (vmList.isNotEmpty()) {
            MvDataObservable.instance.edits = vmList
            MvDataObservable.instance.pendingEdits = vmList
            MvDataObservable.instance.musicList = audioModelList
            VideoEditDraftManager.getInstance().setEditModelVideoList(this, vmList)
        }
        // The first user-defined episode sets the standard resolution. -1, meaning none, is
        // clamped to 0.
        var resolutionIndex = episodes.indexOfFirst { e -> e.isUserDefined() }
        resolutionIndex = MathUtils.clamp(resolutionIndex, 0, episodes.size - 1)

        VideoEditDraftManager.getInstance().setStandardResolutionIndex(this, resolutionIndex)

        val intent = Intent(this, ProtoMusicAdjustActivity::class.java)
        intent.putExtra("standard_resolution_index", resolutionIndex)
        intent.putExtra("is_edited", edited)
        intent.putExtra("restore_draft", restoreDraft)
        startActivity(intent)
        PizzaLog.info(ProtoPreviewActivity::class.java, "edit: startActivity: ProtoMusicAdjustActivity")
    }

    private fun toggleDeleteMode() {
        LogFacade.editInfo("ProtoPreviewActivity", "edit: switchToDeleteSelectionMode, previous state: ${deleteMode}")

        // Worked out before any change, so leaving delete mode picks the icon from the state
        // before deletion; deleteEpisodes may then switch it to the disabled one.
        val deletable = episodes.any { episode ->
            episode.isUserDefined() && !episode.videoPath.isNullOrEmpty()
        }
        if (!deleteMode) {
            if (!deletable) {
                val hintMessage = this.resources.getString(R.string.proto_none_to_delete)
                this.showToast(hintMessage)
                return
            }
            deleteMode = true
            tv_delete.setCompoundDrawables(null, null, null, null)
            tv_delete.text = resources.getString(R.string.proto_episode_delete_cancel)
            // Only user-recorded episodes become selectable, and all previous selections are
            // cleared.
            for (i in this.episodes.indices) {
                this.episodes[i].apply {
                    this.isInSelectMode = this.isUserDefinedVideo()
                    this.isSelected = false
                }
            }
            episodeAdapter?.notifyDataSetChanged()
            setControlsEnabled(true)
            PingbackReporter.reportDelMv(scene!!.id.toString())
        } else {
            tv_delete.text = ""
            tv_delete.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(if (deletable) R.mipmap.ic_proto_episode_delete else R.mipmap.ic_proto_episode_delete_disabled),
                    null, null, null)
            val count = deleteEpisodes()
            PingbackReporter.reportConfirmDeleteVideo(count.toString(), scene!!.id.toString())
        }
    }

    /**
     * Clears every selected episode and returns how many there were. A selected episode that is
     * now playing also stops the player and hides the music label. Audio is removed only when the
     * proto item has no audio URL, so audio supplied by the scene stays. Draft entries and sticker
     * slots are reset by index.
     */
    private fun deleteEpisodes(): Int {
        LogFacade.editInfo("ProtoPreviewActivity", "edit: deleteConfirm")

        deleteMode = false
        var deletedCount = 0
        for (i in episodes.indices) {
            if (episodes[i].isSelected) {
                if (currentVideoModel != null && currentVideoModel?.path == episodes[i].videoPath) {
                    editorPlayerController.stop()
                    editorPlayerController.prepare()
                    episodes[i].videoPath = ""
                    episodes[i].thumbnail = ""
                    updateMusicLabel(tv_add_music, MUSIC_MODEL_NON_REAL, "")
                    setVisibleOrInvisible(cl_proto_record_hint, true)
                }
                // The episode falls back to the proto item's planned duration and loses its video.
                episodes[i].actualDuration = episodes[i].protoItem.duration
                episodes[i].videoPath = null
                // 考虑去除描述音频的情况
                if (episodes[i].protoItem.audioUrl.isNullOrEmpty()) {
                    episodes[i].audioPath = null
                    episodes[i].audioName = ""
                }
                episodes[i].thumbnail = ""
                deletedCount += 1
                VideoEditDraftManager.getInstance().removeProtoVideo(this, i)
                stickerIds?.set(i, -1L)
            }
            episodes[i].isInSelectMode = false
        }
        stickerIds?.let {
            VideoEditDraftManager.getInstance().setPropsIdList(this, it.toMutableList())
        }
        episodeAdapter?.notifyDataSetChanged()
        // A null path disables next. updateNextButton also treats empty paths as missing.
        if (episodes.any { episode -> episode.videoPath == null }) {
            iv_next.setImageDrawable(resources.getDrawable(R.mipmap.ic_btn_next_disabled))
        }
        // Delete is disabled once no user-defined episode has a video left; controls disabled by
        // delete mode are turned back on.
        if (episodes.filter { episode ->
                    episode.isUserDefined()
                }.all { episode ->
                    episode.videoPath == null
                }) {
            tv_delete.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ic_proto_episode_delete_disabled, 0, 0, 0)
        }
        setControlsEnabled(false)
        return deletedCount
    }

    private fun updateNextButton() {
        // Next shows as active only when no episode has a null or empty video path.
        iv_next.setImageDrawable(resources.getDrawable(if (episodes.filter { it.videoPath.isNullOrEmpty() }.isEmpty()) {
            R.mipmap.ic_edit_next_normal
        } else {
            R.mipmap.ic_edit_next_disabled
        }))
    }

    private fun showSaveDraftDialog(shouldExit: Boolean) {
        // PreviewConfirmAction receives shouldExit, which tells it whether to leave after saving;
        // PreviewResetAction handles the cancel choice.
        DialogFactory(this).showConfirmDialog(
                getString(R.string.draft_save_or_not), getString(R.string.draft_save),
                getString(R.string.draft_save_cancel), PreviewConfirmAction(this, shouldExit), PreviewResetAction(this))
    }

    companion object {
        /**
         * Intent extra keys read in initFromIntent.
         */
        private val RestoreDraft = "restore_draft"
        private val FromDraft = "from_draft"
        private val DraftListPosition = "from_draft_list_position"


        /**
         * Label states for updateMusicLabel, and WAITING is the message code that the main handler
         * turns into startPlayer.
         */
        const val MUSIC_MODEL_NON_REAL = 1
        const val MUSIC_MODEL_DEFAULT_SELECTED = 2
        const val MUSIC_MODEL_REAL = 3
        const val WAITING = 1
    }
}
