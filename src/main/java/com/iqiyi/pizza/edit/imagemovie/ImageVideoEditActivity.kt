package com.iqiyi.pizza.edit.imagemovie

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.text.TextPaint
import android.view.View
import android.view.WindowManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.camera.view.EncodeProgressDialog
import com.iqiyi.pizza.camera.view.EncodeStatus
import com.iqiyi.pizza.cache2.MvDataObservable
import com.iqiyi.pizza.core.cache.VideoClipCache
import com.iqiyi.pizza.camera.view.FilterSheetDelegate
import com.iqiyi.pizza.cache2.EditDataObservable
import com.iqiyi.pizza.cache2.EditStateHolder
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.edit.imagemovie.a.CoverChooseDialog
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.music.MusicCategoryActivity
import com.iqiyi.pizza.publish.FeedPublishActivity
import com.iqiyi.pizza.statistics.ClickTracker
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.util2.EditorConfigProvider
import com.iqiyi.pizza.util2.getParentDir
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.PackageUtils
import com.iqiyi.pizza.util2.VideoEditUtils
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType
import com.iqiyi.pizza.videoedit.wrapper.EditorPlayerWrapper
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel
import kotlinx.android.synthetic.main.activity_image_video_edit.*
import java.io.File
import java.util.ArrayList
import java.util.Random
import kotlin.math.abs
import com.iqiyi.pizza.log.LogFacade

class ImageVideoEditActivity : BaseLifecycleActivity<ImageVideoEditViewModel>(), View.OnClickListener {

  companion object Launcher {
    fun launch(activity: AppCompatActivity, imageList: ArrayList<VideoEditModel>,
               topic: Topic?, isFromCoshoot: Boolean) {
      val intent = Intent(activity, ImageVideoEditActivity::class.java)
          .putParcelableArrayListExtra("extra_images", imageList)
          .putExtra("usr_topic", topic)
          .putExtra("from_coshoot", isFromCoshoot)
      activity.takeIf { it !is Activity }
          ?.run { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
      activity.startActivity(intent)
    }

    fun getEditorPlayerOf(activity: ImageVideoEditActivity) = activity.editorPlayer

    fun getSelectedCoverIndexOf(activity: ImageVideoEditActivity) = activity.selectedCoverIndex

    fun getSelectedFilterIndexOf(activity: ImageVideoEditActivity) = activity.selectedFilterIndex

    fun setSelectedFilterIndex(activity: ImageVideoEditActivity, index: Int) {
      activity.selectedFilterIndex = index
    }

    fun setSelectedCoverIndex(activity: ImageVideoEditActivity, index: Int) {
      activity.selectedCoverIndex = index
    }

    fun getSelectedMusicOf(activity: ImageVideoEditActivity) = activity.selectedMusic

    fun getVideoListOf(activity: ImageVideoEditActivity) = activity.videoList

    fun getViewModelOf(activity: ImageVideoEditActivity) = activity.viewModel

    fun isFromCoshootOf(activity: ImageVideoEditActivity) = activity.isFromCoshoot

    fun openMusicPickerOf(activity: ImageVideoEditActivity) = activity.openMusicPicker()

    fun getProgressDialogOf(activity: ImageVideoEditActivity) = activity.progressDialog

    fun getTransformPathOf(activity: ImageVideoEditActivity) = activity.transformPath

    fun collectPathsOf(activity: ImageVideoEditActivity, list: List<VideoEditModel>) = activity.collectNonEmptyPaths(list)

    fun setControlsVisibleOf(activity: ImageVideoEditActivity, visible: Boolean) = activity.setControlsVisible(visible)

    fun setPlayerState(activity: ImageVideoEditActivity, state: PlayState) {
      activity.playState = state
    }

    fun setProgressState(activity: ImageVideoEditActivity, type: ProgressType) {
      activity.progressType = type
    }

    fun handleProcessState(activity: ImageVideoEditActivity, state: ProcessState, progress: Int) =
        activity.handleEditProgress(state, progress)

    /** Leaves the screen once its edits are discarded. */
    fun resetState(activity: ImageVideoEditActivity) {
      activity.isEdited = false
      activity.finish()
    }
  }

  private lateinit var editorPlayer: EditorPlayerWrapper
  private lateinit var mainHandler: Handler

  private val filterWindow: FilterSheetDelegate by lazy(CameraPanelFactory(this))
  private val coverChooseDialog: CoverChooseDialog by lazy(EffectPanelFactory(this))

  private var videoList: MutableList<VideoEditModel> = ArrayList()
  private var selectedCoverIndex: Int = 0
  private var selectedFilterIndex: Int = 0
  private var originalVolume = 100
  private var musicVolume = 100
  private var selectedMusic: MusicModel? = null
  private var topic: Topic? = null
  private var progressType: ProgressType = ProgressType.PROGRESS_NONE
  private var playState: PlayState = PlayState.Prepared
  private var workDir: String = ""
  private var videoWidth: Int = 720
  private var videoHeight: Int = 1280
  /**
   * transformed video file path
   */
  private var transformPath: String? = null
  private var progressDialog: EncodeProgressDialog? = null

  /**
   * Set when a transform has started; the player is restarted on the next resume.
   */
  private var transformPending: Boolean = false
  /**
   * True while encoding is in progress.
   */
  private var isEncoding: Boolean = false
  /**
   * Whether the edit has changed since it was opened or last published.
   */
  private var isEdited: Boolean = false
  private var isFromDraft = false
  private var isFromCoshoot = false
  override fun getViewModelClass(): Class<ImageVideoEditViewModel> = ImageVideoEditViewModel::class.java

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_image_video_edit)
    // full screen
    window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
    mainHandler = Handler()
    checkAndRestoreDraft()
    initImages()
    initViews()
    computeVideoSize()
    observeViewModel()
    initEditor()
  }

  override fun onPause() {
    super.onPause()
    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    editorPlayer.rewind()
  }

  override fun onResume() {
    super.onResume()
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    PageStatisticReporter.reportPageSource("upload_photos", null)

    if (transformPending) {
      editorPlayer.start()
      transformPending = false
    }

    // player is held by another activity
    if (editorPlayer.activityName != ImageVideoEditActivity::class.java.name) {
      editorPlayer.acquire(this)
      editorPlayer.setEditListener(createPlayerListener())
      editorPlayer.start()
      mainHandler.postDelayed(PlayerSurfaceRunnable(this), 100L)
    } else {
      editorPlayer.reverse()
    }
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    val decorView = window.decorView
    if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          or View.SYSTEM_UI_FLAG_FULLSCREEN
          or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
  }

  override fun onFirstResume() {
    super.onFirstResume()
    PingbackReporter.reportShootMvideoBegin()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    Logger2.info(ImageVideoEditActivity::class.java, "onActivityResult, requestCode: $requestCode")
    when (requestCode) {
      4001 -> {
        if (resultCode == Activity.RESULT_OK && data != null) {
          if (selectedMusic == null) {
            // first time select music, reset volume
            originalVolume = 100
            musicVolume = 100
            if (!isFromCoshoot) {
              VideoEditDraftManager.getInstance().setVolumes(this, originalVolume, musicVolume)
            }
          }
          val localMusicModel = data.getSerializableExtra("output_music_item") as MusicModel
          selectedMusic = localMusicModel
          EditStateHolder.instance.setMusic(selectedMusic)
          mainHandler.postDelayed(MusicLoadRunnable(this), 100L)
          val musicEditModel = MusicEditModel()
          musicEditModel.setMusicId(localMusicModel.musicId ?: throw NullPointerException())
          musicEditModel.setMusicPath(localMusicModel.musicPath)
          musicEditModel.setMusicStartTime(localMusicModel.musicStartTime)
          musicEditModel.setType(2)
          musicEditModel.setMusicDuration(localMusicModel.musicDuration)
          musicEditModel.setFileId(localMusicModel.fileId)
          if (!isFromCoshoot) {
            VideoEditDraftManager.getInstance().setPostSelectedMusic(this, musicEditModel)
          }
        }
      }
      else -> {
        /* do nothing */
      }
    }
  }

  override fun onBackPressed() {
    if (isFromDraft) {
      val dialog = DialogFactory(this)
      dialog.showConfirmDialog(
          title = getString(R.string.draft_save_or_not),
          okText = getString(R.string.draft_save),
          cancelText = getString(R.string.draft_save_cancel),
          okClick = ShowConfirmLambda(this),
          cancelClick = ResetAndReportLambda(this)
      )
    } else {
      val dialog = DialogFactory(this)
      dialog.showConfirmDialog(
          title = getString(R.string.edit_exit_hint),
          okText = getString(R.string.edit_exit_ok),
          cancelText = getString(R.string.edit_exit_cancel),
          okClick = FinishActivityLambda(this)
      )
    }
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.ib_back_to_home -> handleBackClick()
      R.id.tv_select_music -> requestMusicPermission()
      R.id.tv_filter -> showFilterChooser()
      R.id.tv_cover_choose -> showCoverChooser()
      R.id.btn_next -> onNextClicked()
    }
  }

  private fun requestMusicPermission() {
    ClickTracker.trackClick("music_btn")
    val rationale = getString(R.string.permission_rationale_read_external_storage)
    requestPermission(
        permission = Manifest.permission.READ_EXTERNAL_STORAGE,
        requestRationale = rationale,
        onPermissionGranted = StringActionLambda(this)
    )
  }


  private fun onNextClicked() {
    ClickTracker.trackClick("next_step")

    if (isFromCoshoot) {
      transformVideo()
    } else {
      saveDraftAndPublish()
    }
  }

  private fun setControlsVisible(isVisible: Boolean) {
    ib_back_to_home.setVisibleOrInvisible(isVisible)
    btn_next.setVisibleOrInvisible(isVisible)
    tv_select_music.setVisibleOrInvisible(isVisible)
    tv_filter.setVisibleOrInvisible(isVisible)
    tv_cover_choose.setVisibleOrInvisible(isVisible)
  }

  private fun handleBackClick() {
    onBackPressed()
  }

  private fun computeVideoSize() {
    if (videoList.isEmpty()) return
    val firstVideoInfo = videoList[0]
    // height / width ratio of the first image, respecting its rotation
    var sampleRatio = if (firstVideoInfo.angel == 90 || firstVideoInfo.angel == 270) {
      firstVideoInfo.width.toFloat() / firstVideoInfo.height.toFloat()
    } else {
      firstVideoInfo.height.toFloat() / firstVideoInfo.width.toFloat()
    }
    // deal with video with different shape
    videoList.forEach({
      val wh = if (it.angel == 0 || it.angel == 180) {
        it.height.toFloat() / it.width.toFloat()
      } else {
        it.width.toFloat() / it.height.toFloat()
      }
      if (wh > sampleRatio) {
        sampleRatio = wh
      }
    })
    if (sampleRatio < 1.7777778f) {
      videoWidth = 720
      videoHeight = (videoWidth * sampleRatio).toInt()
    } else {
      videoHeight = 1280
      videoWidth = (videoHeight / sampleRatio).toInt()
    }
    // keep dimensions even
    videoWidth = videoWidth / 2 * 2
    videoHeight = videoHeight / 2 * 2
    val estimatedSize = VideoEditUtils.calculateEditBitrate(
        width = videoWidth,
        height = videoHeight,
        frameRate = 2097152,
        duration = (videoList.size * 2000).toLong(),
        doubleBitrate = false)
    viewModel.maxFileSize = estimatedSize
  }

  private fun initViews() {
    // Set width for TextView Music
    tv_select_music.apply {
      val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
      layoutParams.width = getTextWidth(paint, 3)
    }

    ib_back_to_home.setOnClickListener(this@ImageVideoEditActivity)
    tv_select_music.setOnClickListener(this@ImageVideoEditActivity)
    tv_filter.setOnClickListener(this@ImageVideoEditActivity)
    tv_cover_choose.setOnClickListener(this@ImageVideoEditActivity)
    btn_next.setOnClickListener(this@ImageVideoEditActivity)
  }

  private fun initImages() {
    topic = intent.getParcelableExtra("usr_topic")
    isFromCoshoot = intent.getBooleanExtra("from_coshoot", false)
    val imageList: List<VideoEditModel>? = if (isFromDraft) {
      VideoEditDraftManager.getInstance().editData?.run {
        if (editModelVideoList?.size ?: 0 > 0) editModelVideoList else null
      }
    } else {
      intent.getParcelableArrayListExtra<VideoEditModel>("extra_images")
      .also { images ->
        if (!isFromCoshoot) {
          VideoEditDraftManager.getInstance().setEditData(this@ImageVideoEditActivity,
              VideoEditDataModel().apply {
            videoType = 3
            editModelVideoList = images
          })
        }
      }
    }
    imageList?.let { videoList = it.toMutableList() }
    // no images or less than two images, do not edit
    if (videoList.size < 2) {
      showToastWithGravity(getString(R.string.image_not_found))
      finish()
      return
    }
    viewModel.generateOutputPath()
  }

  private fun initEditor() {
    Logger2.info(ImageVideoEditActivity::class.java, "initEditor.")
    // abort if video list is empty
    if (videoList.isEmpty()) {
      LogFacade.pumaError("ImageVideoEditActivity", "video list size 0!")
      finish()
      return
    }
    editorPlayer = EditorPlayerWrapper.previewEditor.apply {
      acquire(this@ImageVideoEditActivity)
      if (isStarted()) this.finish()
      setEditListener(createPlayerListener())
    }
    // set work dir
    workDir = getParentDir(viewModel.outputPath) + File.separator
    player_view.surfaceTextureListener = PlayerSurfaceListener(this@ImageVideoEditActivity)
    // initialize the editor unless the player is already started
    if (!editorPlayer.isStarted()) {
      val maxFileSize = viewModel.maxFileSize.takeIf { it > 0 } ?: 2097152
      editorPlayer.initialize(this, workDir, EditorConfigProvider.provide(), videoWidth, videoHeight,
          maxFileSize, !PackageUtils.isOnlinePackage())
      Logger2.info(ImageVideoEditActivity::class.java, "image edit bitrate: $maxFileSize")
      // load material immediately
      loadVideosIntoPlayer()
    } else {
      editorPlayer.start(true)
    }
  }

  /**
   * Setup player, including filter, music.
   */
  private fun loadVideosIntoPlayer() {
    editorPlayer.stop()
    var startPosition = 0
    videoList.forEachIndexed { index, videoEditModel ->
      // skip images without a path
      val path = videoEditModel.path
      if (!path.isNullOrEmpty()) {
        editorPlayer.addMaterial(path!!, startPosition, 2000)
        if (index > 0) {
          editorPlayer.seek(startPosition - 300, startPosition + 300)
        }
        startPosition += 2000
      }
    }
    editorPlayer.setRotation(selectedFilterIndex)
    if (selectedMusic != null) {
      setSelectedMusic(selectedMusic!!)
    }
    editorPlayer.start(true)
  }

  private fun createPlayerListener(): EditorCallback = ActivityVideoEditListener(this)

  private fun observeViewModel() {
    viewModel.stateLiveData.observe(this, LoadingStateObserver(this))
  }

  private fun transformVideo() {
    progressDialog = EncodeProgressDialog().apply {
      show(supportFragmentManager, "progressDialog")
    }
    val result = abs(Random().nextInt())
    MediaFileUtils.createDirectory(workDir)
    val transformPath = File(workDir, "tranform-${result}.mp4").absolutePath
    editorPlayer.encodeBegin(transformPath)
    this.transformPath = transformPath
    this.transformPending = true
  }

  private fun openMusicPicker() {
    val intent = Intent(this, MusicCategoryActivity::class.java)
    val sourceInfo = SourceInfo(
        pageId = "upload_photos",
        block = "photos_edit",
        rSeat = "music_btn")
    intent.putExtra("sourceInfo", sourceInfo)
    startActivityForResult(intent, 4001)
  }

  /**
   * Show filter panel.
   */
  private fun showFilterChooser() {
    ClickTracker.trackClick("filter_btn")
    filterWindow.selectFilter(selectedFilterIndex)
    viewModel.stateLiveData.value = 1
  }

  /**
   * Show cover panel with the current selection.
   */
  private fun showCoverChooser() {
    ClickTracker.trackClick("cover_btn")
    coverChooseDialog.selectedIndex = selectedCoverIndex
    coverChooseDialog.show(supportFragmentManager, "cover choose")
    viewModel.stateLiveData.value = 1
  }

  private fun saveDraftAndPublish() {
    // save draft
    val draftPath = workDir + "draft"
    editorPlayer.saveDraft(draftPath)
    VideoClipCache.getInstance().setDraftPath(draftPath)
    MvDataObservable.instance.edits = videoList
    MvDataObservable.instance.pendingEdits = videoList

    FeedPublishActivity.launchDraftWithTopic(
        context = this,
        fromDraft = isFromDraft,
        shouldSave = isEdited,
        filePath = videoList[selectedCoverIndex].path ?: "",
        coverPosition = selectedCoverIndex,
        videoEditProjectUrl = draftPath,
        topic = topic
    )
    isEdited = false
  }

  private fun checkAndRestoreDraft() {
    isFromDraft = intent.getBooleanExtra("from_image_draft", false)
    if (!isFromDraft) return

    Logger2.info(ImageVideoEditActivity::class.java, "checkAndRestoreDraft")
    VideoEditDraftManager.getInstance().editData?.let {
      isEdited = !isFromDraft
      selectedMusic = null
      it.postSelectedMusic?.let { editModel ->
        selectedMusic = MusicModel().apply {
          musicPath = editModel.path
          musicStartTime = editModel.startTime
          musicDuration = editModel.duration
        }
      }
      originalVolume = it.originalSoundVolume
      EditStateHolder.instance.setMusic(selectedMusic)
      selectedFilterIndex = it.selectedFilterIndex
    }
  }

  internal fun onMusicSelected(musicModel: MusicModel) = setSelectedMusic(musicModel)

  private fun setSelectedMusic(musicModel: MusicModel, isVolumeChanged: Boolean = true) {
    Logger2.info(ImageVideoEditActivity::class.java, "onLocalMusicSelected: $isVolumeChanged")
    if (isVolumeChanged) {
      if (!isFromCoshoot) {
        val edit = musicModel.toMusicEditModel()
        edit.fileId = musicModel.fileId
        VideoEditDraftManager.getInstance().setPostSelectedMusic(this, edit)
      }
      musicModel.musicPath?.let {
        if (it.isNotEmpty() && File(it).exists()) {
          editorPlayer.stop()
          // add music track
          editorPlayer.addAudioMaterial(it, -1, -1, false,
              musicModel.musicStartTime.toInt(), -1)
          // change volume
          editorPlayer.setTrackMute(originalVolume, true)
          editorPlayer.setTrackMute(musicVolume, false)
          editorPlayer.start()
        }
        tv_select_music.text = musicModel.musicName
      }
      isEdited = true
    }
    viewModel.stateLiveData.value = 0
  }

  private fun handleEditProgress(state: ProcessState, progress: Int) {
    when (progressType) {
      ProgressType.PROGRESS_MERGE -> {
      }
      ProgressType.PROGRESS_ENCODE -> {
        if (state == ProcessState.STATE_PROCESS) {
          VideoClipCache.getInstance().setEncodeProgress(progress)
          launchUI { setEncodingProgress(progress) }
          isEncoding = true
        }
        if (state == ProcessState.STATE_END) {
          isEncoding = false
          VideoClipCache.getInstance().setEncodeFinished(true)
          launchUI { launchPreview() }
        }
      }
      else -> {
      }
    }
  }

  private fun getTextWidth(paint: TextPaint, charCount: Int): Int {
    return (paint.measureText("口") * charCount).toInt()
  }

  private fun collectNonEmptyPaths(list: List<VideoEditModel>): ArrayList<String> {
    val result = arrayListOf<String>()
    list.forEach { if (!it.path.isNullOrEmpty()) result.add(it.path ?: "") }
    return result
  }

}
