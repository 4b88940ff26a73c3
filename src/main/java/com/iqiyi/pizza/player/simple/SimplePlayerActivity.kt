/*
 * Full-screen activity that plays one feed video, given in the intent with a start position, on a
 * TextureView through a PumaPlayerWrapper. setupViews reads the feed, sizes the surface to the
 * screen width and registers listeners. startPlay runs only once feed info is set and the surface
 * texture is available. After that, player callbacks take over: onPrepared resumes the player,
 * onMovieStart seeks and hides the cover, and onCompletion requests video info to resize the
 * surface. Boolean flags carry state between the surface and player callbacks: a destroyed surface
 * puts the player to sleep, and a returning one is reattached and woken.
 */
package com.iqiyi.pizza.player.simple

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.GestureDetector
import android.view.Surface
import android.view.TextureView
import android.view.WindowManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.following.FollowingFeedFragment
import com.iqiyi.pizza.player.core.PlayerVideoInfo
import com.iqiyi.pizza.player.core.PumaPlayerWrapper
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.DisplayHelper
import com.iqiyi.pizza.util.buildVideoSource
import com.iqiyi.pizza.util.isInPublishedDir
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.loadImage
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.DensityUtils
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.runSafe
import kotlinx.coroutines.CoroutineName
import kotlinx.android.synthetic.main.activity_simple_player.*
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class SimplePlayerActivity : BaseLifecycleActivity<SimplePlayerViewModel>(), PumaPlayerWrapper.PlayerListener, TextureView.SurfaceTextureListener {
    companion object {
        /**
         * Uses zero custom animations so the activity appears with no transition.
         * FLAG_ACTIVITY_NEW_TASK is added for a non-Activity context, which Android requires to
         * start an activity from there. The extras are read back in setupViews.
         */
        fun start(context: Context, feed: Feed, position: Long) {
            val options = ActivityOptions.makeCustomAnimation(context, 0, 0)
            context.startActivity(Intent(context, SimplePlayerActivity::class.java).apply {
                putExtra("intent_key_feed", feed)
                putExtra("intent_key_position", position)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }, options.toBundle())
            DisplayHelper.overrideTransition(context, 0, 0)
        }
    }

    override fun getViewModelClass(): Class<SimplePlayerViewModel> = SimplePlayerViewModel::class.java

    /**
     * A CoroutineName only names launchPlayback's coroutine; it brings no dispatcher or job of its
     * own.
     */
    private val scope = CoroutineName(javaClass.simpleName)

    /**
     * The wrapper gets this activity through a WeakReference rather than a strong reference.
     */
    internal var player = PumaPlayerWrapper(WeakReference(this))
    private var surfaceAvailable = false
    /**
     * Holds the last code from onPlayState. startPlay acts only on 1 and 16, so while this is
     * still 0 it does nothing.
     */
    private var playerState = 0
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Read from the intent in setupViews and applied in onMovieStart.
     */
    private var startPosition = 0L
    internal var feed: Feed? = null
    internal var gestureDetector: GestureDetector? = null
    /**
     * Set only after setupViews finds a non-null feed; startPlay refuses to run before then.
     */
    private var infoSet = false
    private var prepared = false
    /**
     * When true, onMovieStart closes the player right after seeking.
     */
    private var pendingRelease = false
    /**
     * onResume skips resumePlayer while this is true.
     */
    private var paused = false
    internal var started = false
    /**
     * Set when the texture is destroyed. Together with started, it makes onSurfaceTextureAvailable
     * reattach and wake the player instead of starting again.
     */
    private var released = false
    /**
     * Kept in a field so that the WeakReference passed in onCompletion points at a callback the
     * activity still holds. resizeSurface changes layout params, so it runs on the main
     * dispatcher.
     */
    private val videoInfoCallback = { videoInfo: PlayerVideoInfo ->
        launchWithContext(mainDispatcher()) { resizeSurface(videoInfo) }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        Logger2.info(SimplePlayerActivity::class.java, "onSurfaceTextureAvailable" +
                ", width: $width" +
                ", height: $height" +
                "")
        surfaceAvailable = true
        if (started && released) {
            // the surface came back after being released: reattach it and wake the player
            simple_player_surface?.let { player.sendCommand(Surface(it.surfaceTexture), 3) }
            player.wakeUp()
        } else {
            // startPlay checks its own conditions and may still return without doing anything.
            startPlay()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        Logger2.info(SimplePlayerActivity::class.java, "onSurfaceTextureSizeChanged")
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture; releaseSurface detaches the
     * player from it first.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        Logger2.info(SimplePlayerActivity::class.java, "onSurfaceTextureDestroyed")
        surfaceAvailable = false
        releaseSurface()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) = Unit

    override fun onPlayState(state: Int) {
        Logger2.info(SimplePlayerActivity::class.java, "onPlayerStateChanged: $state")
        // Only stored here; startPlay reads it to choose its branch.
        playerState = state
    }

    override fun onError(biz: Int, errorCode: Int, errorMsg: String?, desc: String?) {
        Logger2.error(SimplePlayerActivity::class.java, "play onError: " +
                "\nbiz: $biz" +
                ", type: $errorCode" +
                "\ndetails: $errorMsg" +
                ", extendInfo: $desc")
    }

    override fun onPrepared() {
        Logger2.info(SimplePlayerActivity::class.java, "onPrepared")
        prepared = true
        launchPlayback()
    }

    override fun onSnapShot(bitmap: Bitmap, extendInfo: Any?) {}

    override fun onTimeUpdate(position: Long) {}

    override fun onSeekSuccess(position: Long) {}

    /**
     * The reply comes through videoInfoCallback, which resizes the surface to the reported size.
     */
    override fun onCompletion() {
        player.requestVideoInfo(WeakReference(videoInfoCallback))
    }

    override fun onBuffering() {}

    override fun onPingback(biz: Int, phase: Long) {}

    override fun onStats(s: String?, pT: Int?, bT: Long?, v: Long?, e: Long?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_player)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setupViews()
    }

    override fun onWaiting(isBuffering: Boolean) = Unit

    /**
     * Shows the toast only when more than 60000 ms separate now and lagTime. For example, now
     * 200000 and lagTime 130000 gives 70000 > 60000, so the toast is shown on the main thread.
     */
    override fun onCdnUrlLag(lagTime: Long) {
        val now = ClickUtils.getElapsedRealtime()
        if (now - lagTime > TimeUnit.MINUTES.toMillis(1)) {
            launchOnMain { AndroidUtils.showFormattedToast(AppContext.sharedInstance, R.string.player_network_lag, arrayOf()) }
        }
    }

    override fun onMovieStart() {
        // Seeks to the intent position as soon as the movie starts, then hides the cover on the
        // main thread so the video shows.
        player.seekToTime(startPosition)
        launchWithContext(mainDispatcher()) {
            simple_player_cover?.setVisibleOrInvisible(false)
        }
        if (pendingRelease) {
            player.close()
        }
        // Set last, so the surface callbacks see the player as started only after the seek and the
        // pending-release check.
        started = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the player after the base class's own destroy handling.
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        // The screen is kept on only while the activity is resumed, and onResume adds the flag
        // back.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (!paused) {
            resumePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    internal fun pausePlayer() {
        player.pause()
    }

    /**
     * Returns early if playback has already started, or if the feed info or the surface is not
     * ready yet. Both onSurfaceTextureAvailable and external callers reach here.
     */
    internal fun startPlay() {
        if (started) return
        if (!infoSet || !surfaceAvailable) {
            Logger2.error(SimplePlayerActivity::class.java, "start play fail, video info not set yet.")
            return
        }
        // state codes as reported through onPlayState
        when (playerState) {
            // State 1 attaches the surface and loads the video.
            1 -> startPlayback()
            // State 16 resumes only if the wrapper reports it has started. The resume, cover
            // hiding and started flag all run inside runSafe.
            16 -> {
                runSafe {
                    if (player.isStarted) {
                        player.resume()
                        simple_player_cover?.apply { setVisibleOrInvisible(false) }
                        started = true
                    }
                }
            }
            else -> return
        }
    }

    private fun setupViews() {
        AndroidUtils.applyStatusBarMargin(this@SimplePlayerActivity, simple_player_back)
        feed = intent.getParcelableExtra<Feed>("intent_key_feed")
        // Without a feed the activity finishes before the surface listener is registered, so
        // playback never starts.
        if (feed == null) {
            Logger2.error(SimplePlayerActivity::class.java, "feed is null.")
            finish()
            return
        }
        infoSet = true
        val staticCoverUrl = feed?.staticCoverUrl
        val musicName = feed?.audioInfo?.name
        videoWidth = feed?.width ?: 0
        videoHeight = feed?.height ?: 0
        startPosition = intent.getLongExtra("intent_key_position", 0L)
        // Sizing runs only for a positive width times height, which also keeps videoWidth from
        // being zero in the division below.
        if (videoWidth * videoHeight > 0) {
            val maxWidth = DensityUtils.getScreenWidth(this)
            // Unless full-display mode is set, the card's corner radius and bottom margin are
            // removed.
            if (!PrefSettings.FULL_DISPLAY_SCREEN) {
                cv_surface.radius = 0f
                val params = cv_surface.layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin = 0
                cv_surface.layoutParams = params
            }
            // Scales the height to the full screen width and keeps the aspect ratio, using integer
            // division. For example, a 720x1280 video on a 1080-wide screen gives 1280*1080/720 =
            // 1920.
            val maxHeight = videoHeight * maxWidth / videoWidth
            val surfaceParams = simple_player_surface.layoutParams.apply {
                width = maxWidth
                height = maxHeight
            }
            simple_player_surface.layoutParams = surfaceParams
            // The cover gets the same params object, so it always matches the surface's size.
            simple_player_cover.layoutParams = surfaceParams
        }
        staticCoverUrl?.takeIf { it.isNotEmpty() }?.let { simple_player_cover.loadImage(it) }
        musicName?.takeIf { it.isNotEmpty() }?.let { simple_player_music_name.text = it }
        feed?.audioInfo?.let { simple_player_music_name.setOnClickListener(AudioClickListener(it, this)) }
        // From here on, texture callbacks drive startPlay and releaseSurface.
        simple_player_surface.surfaceTextureListener = this@SimplePlayerActivity
        simple_player_back.setOnClickListener(ActivityFinishClickListener(this@SimplePlayerActivity))
        simple_player_control.setOnClickListener(PlayPauseClickListener(this@SimplePlayerActivity))
        gestureDetector = createGestureDetector()
        // Touches on like_view go through gestureDetector, which is created on the line above.
        like_view.setOnTouchListener(GestureTouchListener(this))
    }

    /**
     * First attaches a new Surface on the texture with command 3, then loads the feed's video
     * source. The second argument is the feed url only when the feed is in the published
     * directory, and null otherwise.
     */
    private fun startPlayback() {
        simple_player_surface?.let { player.sendCommand(Surface(it.surfaceTexture), 3) }
        feed?.let {
            player.loadVideo(it.buildVideoSource(), it.takeIf { it.isInPublishedDir() }?.url)
            player.setMute(0)
        }
    }

    /**
     * Computes a fit size for the reported video dimensions. The layout params are reassigned only
     * when the width or height differs, which avoids a needless relayout.
     */
    internal fun resizeSurface(videoInfo: PlayerVideoInfo) {
        val surfaceWidth = videoInfo.width
        val surfaceHeight = videoInfo.height
        DisplayHelper.computeFitSize(AppContext.sharedInstance, surfaceWidth, surfaceHeight).let {
            (simple_player_surface.layoutParams as ConstraintLayout.LayoutParams).apply {
                if (width != it.x || height != it.y) {
                    width = it.x
                    height = it.y
                    simple_player_surface.layoutParams = this
                }
            }
        }
    }

    /**
     * Clears prepared and started, then closes the player and detaches the surface. It also
     * unregisters the texture listener so later texture callbacks don't reach the torn-down
     * player, and finally resets it. Each player call runs in its own runSafe.
     */
    private fun releasePlayer() = Logger2.info(SimplePlayerActivity::class.java, "releasePlayer").run {
        prepared = false
        started = false
        runSafe { player.close() }
        runSafe { player.sendCommand(null, 0) }
        simple_player_surface?.surfaceTextureListener = null
        runSafe { player.reset() }
    }

    private fun resumePlayer() {
        player.resume()
    }

    internal fun markLiked() {
        // Marks the feed liked and passes its id to FollowingFeedFragment; with no feed, 0 is
        // passed.
        FollowingFeedFragment.updatePendingLikeId(feed?.apply { this.isLiked = true }?.id ?: 0L)
    }

    /**
     * Resumes only if the surface is available as well as prepared. If onPrepared arrives before
     * the surface, no resume happens here.
     */
    private fun launchPlayback() = launchWithContext(scope) {
        if (surfaceAvailable && prepared) {
            player.resume()
        }
    }

    /**
     * Detaches the surface, puts the player to sleep and sets released, so a returning texture
     * takes the reattach-and-wake path.
     */
    private fun releaseSurface() {
        player.sendCommand(null, 0)
        player.sleep()
        released = true
    }

    /**
     * The listener gets this activity; the detector is stored in gestureDetector for like_view
     * touches.
     */
    private fun createGestureDetector() = GestureDetector(this, SimplePlayerGestureListener(this))
}
