/*
 * Shows a music detail page: a header with the track cover, name, singer, and play, favorite and
 * use buttons, above a three-column grid of related video feeds. Intent extras, or a redirect's
 * shared id, are copied into the view controller first, and every later step reads audio and
 * localPath from there. LiveData on the view controller drives the UI: play state spins or stops
 * the cover, detail and favorite updates rebind the header, and use, permission and finish events
 * start permission chains, the camera screen or a result back to the caller. Visible-block
 * statistics are sent after the first resume, once feeds and a layout manager exist.
 */
package com.iqiyi.pizza.discovery.music

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.android.share.redirect.RedirectManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.album.feed.AppBarStateListener.AppBarState
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseDetailActivity
import com.iqiyi.pizza.app.base.ToastObserver
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.camera.CameraActivity
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.launchIO
import com.iqiyi.pizza.util.loadImage
import com.iqiyi.pizza.util.loadRoundedCustom
import com.iqiyi.pizza.util.loadWebpImage
import com.iqiyi.pizza.util.runSafe
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import kotlinx.android.synthetic.main.activity_base_detail.*
import kotlinx.android.synthetic.main.layout_collapsing_music_detail.*
import kotlinx.android.synthetic.main.layout_extra_music_detail.*
import kotlinx.android.synthetic.main.layout_toolbar_music_detail.*

import java.io.File

class MusicRefActivity : BaseDetailActivity<MusicRefViewModel, MusicRefViewController>() {

    /**
     * 播放/暂停的旋转ImageView的旋转动画
     */
    private var rotationAnimator: ObjectAnimator? = null

    /**
     * Mirrors the use-music preparing state; while true, bindMusicInfo hides the use button for
     * available audio.
     */
    private var isRefreshing = false

    override fun getCollapsingLayoutRes(): Int = R.layout.layout_collapsing_music_detail

    override fun getContentLayoutRes(): Int = R.layout.layout_extra_music_detail

    override fun onInflaterReady(inflater: LayoutInflater) {
        // Attaches the music toolbar layout inside tb_title.
        inflater.inflate(R.layout.layout_toolbar_music_detail, tb_title, true)
        iv_music_collect.setOnClickListener(this)
    }

    override fun onContentInflated() {
        // Swaps the base page's empty-state icon and text for music-specific ones.
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, AppContext.sharedInstance.resources.getDrawable(R.mipmap.ic_feed_empty), null, null)
        tv_empty.text = AppContext.sharedInstance.resources.getString(R.string.music_no_video_related)
    }

    /**
     * Requests feeds for the current audio id, which is null when initIntentData found neither a
     * redirect nor a music extra.
     */
    override fun onViewsReady() {
        viewController.apply {
            loadFeeds(audio?.id)
        }
    }

    /**
     * Read from the "extra_source_info" extra and passed to the page and block reporters; null
     * when the extra is absent.
     */
    internal var sourceInfo: SourceInfo? = null

    override fun getViewModelClass(): Class<MusicRefViewModel> = MusicRefViewModel::class.java

    override fun getViewControllerClass(): Class<MusicRefViewController> = MusicRefViewController::class.java

    /**
     * 头部 AppBarLayout 的展开状态
     */
    private var expandState = AppBarState.EXPANDED

    /**
     * 音乐文件是否准备好可供播放
     */
    private var isAudioReady = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run first: loadAudioDetail, bindMusicInfo and loadFeeds below all read the audio
        // and localPath it stores on the view controller.
        initIntentData()
        initViews()
        observeViewModel()
        viewController.apply {
            resetPlayState()
            loadFeeds(audio?.id)
        }
        // Shows the loading state until loadState delivers a real status through handleStatus.
        handleStatus(Status.LOADING)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped here, while onPause only pauses it.
        viewController.stopMusic()
    }

    override fun onClick(view: View?) {
        // A null view or an unlisted id matches no branch and does nothing.
        when (view?.id) {
            R.id.iv_music_collect -> {
                // With no audio the id is sent as the text "null", since null.toString() yields
                // "null".
                PingbackReporter.reportUseMusic("collect_music", viewController.audio?.id.toString())
                viewController.toggleFavoriteState()
            }
            R.id.iv_music_cover_play -> viewController.togglePlayState()
            R.id.btn_music_use_bottom -> useMusic()
        }
    }

    /**
     * Lazy, so the manager is built on first use inside initIntentData.
     */
    private val redirectManager by lazy { RedirectManager(this) }

    private fun initIntentData() {
        redirectManager.init()

        viewController.apply {
            // Only start() with a requestCode other than 1 sets this true; otherwise it stays
            // false.
            needNewCamera = intent.getBooleanExtra("key_music_new_camera", false)
            this@MusicRefActivity.sourceInfo = intent.getParcelableExtra("extra_source_info")
            // A valid redirect supplies only an id, so audio holds just that id and localPath is
            // left unset; the full model and path come from extras otherwise.
            if (redirectManager.isValid()) {
                audio = Audio(id = redirectManager.sharedId)
            } else {
                audio = intent.getParcelableExtra<Audio>("key_music_model")
                localPath = intent.getStringExtra("key_music_local_path")
            }
        }
    }

    /**
     * Passed to every statisticVisibleBlocks call, so ids recorded in one call are still there in
     * the next.
     */
    private var loadedIds: MutableSet<Int> = mutableSetOf()

    private fun initViews() {
        // Detail loads off the main thread; its arrival fires observerAudioDetail, which calls
        // bindMusicInfo again.
        launchIO {
            viewController.loadAudioDetail()
        }
        bindViews()
        // Binds whatever the intent supplied right away, before the detail load finishes.
        bindMusicInfo()
        // Span count 3 matches the grid manager below and the width divided by 3 in bindFeedView.
        setupFeedList(layout = R.layout.layout_item_video_cover, spanCount = 3) {
            GridLayoutManager(this@MusicRefActivity, 3)
        }
    }

    private fun bindViews() {
        iv_music_cover_play.setOnClickListener(this)
        btn_music_use_bottom.setOnClickListener(this)
        abl_header.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            expandState = when {
                verticalOffset == 0 -> AppBarState.EXPANDED
                Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> AppBarState.COLLAPSED
                else -> AppBarState.IDLE
            }
        })
        lv_loading?.loadingListener = RetryListener(this)
    }

    private fun observeViewModel() {
        viewController.apply {
            // A null model is ignored; otherwise the camera and microphone permission chain
            // starts.
            observerStartCameraAndCheckPermission.observe(this@MusicRefActivity, Observer { model ->
                model?.let { requestCameraPermission(it) }
            })
            observerPlayState.observe(this@MusicRefActivity, Observer { playing ->
                if (playing == MusicRefViewController.PLAY_STATE_PLAYING) {
                    startRotation(iv_music_cover, R.mipmap.ic_music_ref_pause)
                } else {
                    stopRotation(iv_music_cover)
                }
            })
            observerAudioDetail.observe(this@MusicRefActivity, Observer {
                bindMusicInfo()
            })
            observerUseMusicState.observe(this@MusicRefActivity, Observer { preparing ->
                this@MusicRefActivity.isRefreshing = preparing == true
                updateUseButton(preparing != true)
            })
            loadState.observe(this@MusicRefActivity, Observer { status ->
                status?.let { handleStatus(it.status) }
            })
            observerFavoriteState.observe(this@MusicRefActivity, Observer { collected ->
                iv_music_collect.setImageResource(
                    if (collected == true) R.mipmap.ic_music_ref_collected else R.mipmap.ic_music_ref_collect)
            })
            observableToast.observe(this@MusicRefActivity, ToastObserver)
            // Once storage permission is granted, requestStoragePermission hands control back to
            // viewController.useMusic.
            observerCheckStoragePermission.observe(this@MusicRefActivity, Observer {
                requestStoragePermission()
            })
            observerFinishActivity.observe(this@MusicRefActivity, Observer { finish ->
                audio?.takeIf { finish == true }?.let { finishWithResult(it, localPath) }
            })
        }
    }

    private fun requestStoragePermission() {
        val storageRationale = getString(R.string.permission_rationale_write_external_storage)
        // On grant the view controller uses the music; on denial a rationale dialog is shown.
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, storageRationale,
                          { viewController.useMusic() },
                          { _: String -> showRationaleDialog(storageRationale) })
    }

    /**
     * 录制视频请求拍摄权限
     */
    internal fun requestCameraPermission(model: MusicModel) {
        // Both lazies defer work: the rationale string is read only if the camera grant reaches
        // the microphone request, and the camera start lambda only on the microphone grant.
        val openCameraAction: () -> Unit by lazy { { CameraActivity.start(this, model) } }
        val micRationale: String by lazy { getString(R.string.permission_rationale_record_audio) }
        // 相机授权后再申请录音权限，两者都通过才进入拍摄页
        val onMicGranted = { _: String -> openCameraAction() }
        val requestMicPermission = {
            requestPermission(Manifest.permission.RECORD_AUDIO, micRationale, onMicGranted,
                              { _: String -> showRationaleDialog(micRationale) })
        }
        val onCameraGranted = { _: String -> requestMicPermission() }
        val cameraRationale = getString(R.string.permission_rationale_camera)
        // Entry point of the chain: camera, then RECORD_AUDIO inside onCameraGranted, then
        // CameraActivity.start inside onMicGranted.
        requestPermission(Manifest.permission.CAMERA, cameraRationale, onCameraGranted,
                          { _: String -> showRationaleDialog(cameraRationale) })
    }

    private fun reportPageView() {
        PageStatisticReporter.reportMusicVelist(sourceInfo)
    }

    /**
     * Set on the first resume so that onLayoutManagerReady can still report blocks when the layout
     * manager arrives later; it is cleared only there.
     */
    private var needsInitialLoad = false

    override fun onFirstResume() {
        super.onFirstResume()
        DisplayBlockReporter.reportBlock("music_vetblk", null, sourceInfo)
        needsInitialLoad = true
        // Reports now if the list already has a layout manager; bindVideoList itself returns while
        // feeds are empty.
        layoutManager?.let { bindVideoList(it) }
    }

    /**
     * True gives the ready background with white text; false gives the offline style. Callers pass
     * !preparing or whether the local file exists.
     */
    private fun updateUseButton(isDownloaded: Boolean) {
        btn_music_use_bottom.apply {
            if (isDownloaded) {
                setBackgroundResource(R.drawable.bg_record_same_scene_ready)
                setTextColor(this@MusicRefActivity.resources.getColor(R.color.white))

            } else {
                setBackgroundResource(R.drawable.bg_btn_offline_music)
                setTextColor(this@MusicRefActivity.resources.getColor(R.color.colorMusicOfflineText))
            }
        }
    }

    private fun bindVideoList(manager: LinearLayoutManager) {
        // With no feeds, nothing is reported.
        val feeds = viewController.feeds.takeIf { it.isNotEmpty() } ?: return
        // runSafe wraps the statistics call; 3 is the column count the helper uses for the grid.
        runSafe {
            BlockStatisticHelper.statisticVisibleBlocks(this@MusicRefActivity, manager, 3, feeds, loadedIds,
                    MusicBlockReporter(this@MusicRefActivity))
        }
    }

    override fun onLayoutManagerReady(layoutManager: LinearLayoutManager) {
        // Reports only when the first-resume flag is set and exactly one feed is loaded, then
        // clears the flag.
        if (needsInitialLoad && viewController.feeds.size == 1) {
            bindVideoList(layoutManager)
            needsInitialLoad = false
        }
    }

    override fun bindFeedView(v: View, feed: Feed, position: Int) {
        // Example: a 1080 px screen at density 3 loses 90 px to the 30 dp of margins, so each cell
        // is (1080 - 90) / 3 = 330 px wide.
        val width = (DisplayUtils.getScreenWidth(
            this) - 30.dpToPxInt()) / 3 // 6dp margin start, end, 9dp margin middle
        // Keeps a 115:151 width-to-height ratio; for 330 px wide, 330 * 151 / 115 = 433 px with
        // integer division.
        val height = width * 151 / 115
        val layoutParams = v.findViewById<RoundImageView>(R.id.iv_video_cover).layoutParams
        layoutParams.height = height
        v.findViewById<RoundImageView>(R.id.iv_video_cover).layoutParams = layoutParams
        // A non-blank dynamic cover loads as animated WebP; otherwise the static cover is used.
        if (feed.dynamicCoverUrl.isBlank().not())
            v.findViewById<RoundImageView>(R.id.iv_video_cover).loadWebpImage(feed.dynamicCoverUrl)
        else
            v.findViewById<RoundImageView>(R.id.iv_video_cover).loadImage(feed.staticCoverUrl)
        // Invisible rather than gone, so the cell layout keeps its space.
        v.findViewById<ImageView>(R.id.iv_album_playicon).setVisibleOrInvisible(
            visible = false)
        v.findViewById<TextView>(R.id.tv_profile_video_play).setVisibleOrInvisible(
            visible = false)
        // The privacy badge appears for any non-zero privacyType and is removed from layout
        // otherwise.
        v.findViewById<ImageView>(R.id.iv_profile_feed_privacy).setVisibleOrGone(
            visible = feed.privacyType != 0)
        v.setOnClickListener(FeedClickListener(this, feed, position))
    }

    override fun onPause() {
        super.onPause()
        // onResume does not restart playback; it only reports the page view.
        viewController.pauseMusic()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the page is reported again.
        reportPageView()
    }

    private fun useMusic() {
        PingbackReporter.reportUseMusic("use_music",
                                        viewController.audio?.id.toString())
        // Sends the pingback before the view controller checks and uses the music.
        viewController.checkAndUseMusic()
    }

    /**
     * 启动旋转动画
     * @param view ImageView
     * @param resource 显示的图片资源
     */
    internal fun startRotation(view: ImageView, resource: Int) {
        // The icon goes on iv_music_cover_play, while the rotation runs on the view passed in.
        iv_music_cover_play.setImageResource(resource)
        // With one value, the animation runs from the view's current rotation to 360 degrees every
        // second, repeating forever; each call replaces the stored animator.
        rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 1000
            start()
        }
    }

    /**
     * 停止旋转动画
     * @param view 播放图标
     */
    internal fun stopRotation(view: ImageView) {
        // Resets the angle and cancels the stored animator; the play icon image is left as it is.
        view.rotation = 0f
        rotationAnimator?.cancel()
    }

    private fun bindMusicInfo() {
        val audio = viewController.audio
        // Nothing is bound until the view controller has an audio.
        audio ?: return

        etv_music_name.text = audio.name
        tv_music_author_name.text = "@" + audio.singer

        val path = viewController.localPath

        // The collect button is disabled only for uncollected audio, so a collected track can
        // still be toggled off.
        when (audio.state) {
            // 音乐不可用时禁用使用与播放
            3, 1 -> {
                btn_music_use_bottom.isEnabled = false
                btn_music_use_bottom.text = getString(R.string.music_offline)
                btn_music_use_bottom.background = resources.getDrawable(R.drawable.bg_btn_offline_music)
                btn_music_use_bottom.setTextColor(resources.getColor(R.color.colorMusicOfflineText))
                iv_music_cover_play.isEnabled = false
                iv_music_cover_play.setImageResource(R.mipmap.ic_music_ref_cannot_play)
                btn_music_use_bottom.setVisibleOrInvisible(true)
                if (!audio.collected) {
                    iv_music_collect.isEnabled = false
                }
            }
            else -> {
                // A null path or a missing file gives the offline style; an existing file gives
                // the ready style.
                updateUseButton(isDownloaded = path != null && File(path).exists())
                isAudioReady = true// 设置本地音乐可以播放
                iv_music_collect.setImageResource(
                    if (audio.collected) R.mipmap.ic_music_ref_collected else R.mipmap.ic_music_ref_collect)

                // Kept invisible while the use action is preparing, per isRefreshing.
                btn_music_use_bottom.setVisibleOrInvisible(visible = !isRefreshing)
            }
        }

        // The cover is loaded only when a URL exists, with 5.56 dp rounded corners.
        audio.coverUrl?.let {
            iv_music_cover.loadRoundedCustom(url = it, radius = 5.56f.dpToPxInt())
        }
    }

    /**
     * Writes the same extra keys that initIntentData and start use, so the caller reads audio and
     * path back with them.
     */
    internal fun finishWithResult(audio: Audio, path: String?) {
        val intent = Intent()
        intent.putExtra("key_music_model", audio)
        intent.putExtra("key_music_local_path", path)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {

        fun start(activity: Activity, music: Audio, localPath: String? = null, requestCode: Int,
                  sourceInfo: SourceInfo? = null) {
            // Any requestCode other than 1 opens a plain activity with the new-camera flag and
            // source info; localPath is dropped and the code is unused.
            if (requestCode != 1) {
                val intent = Intent(activity, MusicRefActivity::class.java)
                intent.putExtra("key_music_model", music)
                intent.putExtra("key_music_new_camera", true)
                intent.putExtra("extra_source_info", sourceInfo)
                activity.startActivity(intent)
            } else {
                // For requestCode 1 the page opens for a result with the local path; no new-camera
                // flag or source info is sent.
                val intent = Intent(activity, MusicRefActivity::class.java)
                intent.putExtra("key_music_model", music)
                intent.putExtra("key_music_local_path", localPath)
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
