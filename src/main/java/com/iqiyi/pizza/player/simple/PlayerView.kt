/*
 * Custom RelativeLayout that plays a feed's video on a TextureView through a PumaPlayerWrapper,
 * with a cover image and a play button laid over it. A caller binds content with setFeed and then
 * hands over a player with setPlayer. setPlayer registers this view as the player's listener and
 * either loads the video at once or, on network type 2, shows a play button whose tap calls
 * refresh to load it. Surface callbacks hand the player a new Surface with command type 3, and a
 * destroyed surface is detached with command type 0 before the player is reset. Player callbacks
 * switch the cover's visibility and replay a saved seek position when state 16 is reported, while
 * ON_DESTROY of a hosting FragmentActivity and window detach both end in releasePlayer.
 */
package com.iqiyi.pizza.player.simple

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.widget.ImageView
import android.widget.RelativeLayout
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.player.core.PumaPlayerWrapper
import com.iqiyi.pizza.util.buildVideoSource
import com.iqiyi.pizza.util.isInPublishedDir
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.loadImage
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.NetworkUtils2
import com.iqiyi.pizza.util2.getElapsedRealtime
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class PlayerView : RelativeLayout, PumaPlayerWrapper.PlayerListener,
    TextureView.SurfaceTextureListener, LifecycleObserver {

    private var container: RelativeLayout? = null
    private var textureView: TextureView? = null
    internal var coverView: ImageView? = null
    private var playButton: ImageView? = null
    private var url: String = ""
    private var cdnUrl: String = ""

    internal var player: PumaPlayerWrapper? = null

    private var feedBound = false
    /**
     * Set by onMovieStart and cleared by releasePlayer; together with released it lets
     * onSurfaceTextureAvailable reattach a surface after a reset.
     */
    private var ready = false
    /**
     * Set by release once the surface is detached and the player reset; cleared again by
     * releasePlayer.
     */
    private var released = false
    private var surfaceAvailable = false
    /**
     * Holds the Surface most recently passed to the player; newSurface, release and releasePlayer
     * each release the old one before replacing or dropping it.
     */
    private var outputSurface: Surface? = null

    /**
     * Set by onPrepared and never cleared in this class, so once true, onSurfaceTextureAvailable
     * always goes on to attach and play.
     */
    private var prepared = false

    private var playerState: Int = 0
    /**
     * Resume position: zeroed by setFeed, filled by the callback that releasePlayer registers, and
     * applied when state 16 arrives.
     */
    internal var seekPosition = 0L

    private var coverUrl: String = ""

    /**
     * Read by bindPlayer, so setFeed must run before setPlayer or refresh, or the lateinit access
     * throws.
     */
    private lateinit var feed: Feed

    /**
     * Coroutine name built from the class's simple name, used as the context for startPreparing's
     * coroutine.
     */
    private val logger = CoroutineName(javaClass.simpleName)

    fun getCoverUrl(): String {
        return coverUrl
    }

    /**
     * Runs only when initViews registered this view, which needs a FragmentActivity context; after
     * a detach has already released, player is null and only the cover and play button are reset.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        releasePlayer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releasePlayer()
    }

    /**
     * Each constructor inflates the layout before any setter can run, so the child views exist
     * when setFeed or setPlayer reaches them.
     */
    constructor(context: Context) : super(context) {
        initViews()
        initState()
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        initViews()
        initState()
    }

    constructor(
        context: Context,
        attributes: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributes, defStyleAttr) {
        initViews()
        initState()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews()
        initState()
    }

    private fun initViews() {
        if (context is FragmentActivity) {
            (context as FragmentActivity).lifecycle.addObserver(this)
        }

        // Inflated without attaching, then added explicitly as this view's single child.
        container = LayoutInflater.from(context)
            .inflate(R.layout.view_player, this, false) as RelativeLayout
        addView(container)

        textureView = container?.findViewById(R.id.view_player_texture)
        textureView?.surfaceTextureListener = this
        coverView = container?.findViewById(R.id.view_player_cover)
        playButton = container?.findViewById(R.id.view_player_play)
    }

    private fun initState() {
    }

    private fun prepareCover() {
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        Logger2.info(
            PlayerView::class.java,
            "onSurfaceTextureAvailable, width: $width, height: $height"
        )
        surfaceAvailable = true
        // Returns unless the player was prepared, or a movie had started and release then ran;
        // e.g. a first surface before onPrepared has ready false and returns here, leaving
        // bindPlayer to attach it.
        if (!(ready && released) && !prepared) {
            return
        }
        // Hides the cover now only if the player already reports playing; otherwise onMovieStart
        // hides it.
        if (player?.isPlayingSync == true) {
            launchOnMain {
                coverView?.setVisibleOrInvisible(false)
            }
        }
        // Uses the TextureView's current SurfaceTexture, not the callback argument; newSurface
        // releases any previous Surface first.
        textureView?.let {
            player?.sendCommand(
                targetSurface = newSurface(it.surfaceTexture),
                commandType = 3
            )
        }
        player?.play()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        Logger2.info(PlayerView::class.java, "onSurfaceTextureSizeChanged")
    }

    /**
     * Brings the cover back, then detaches the surface and resets the player; returning true lets
     * the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        Logger2.info(PlayerView::class.java, "onSurfaceTextureDestroyed")
        surfaceAvailable = false
        launchOnMain {
            coverView?.setVisibleOrInvisible(true)
        }
        release()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    override fun onPrepared() {
        Logger2.info(PlayerView::class.java, "onPrepared")
        prepared = true
        startPreparing()
    }

    /**
     * The coroutine plays only if prepared is true when it runs.
     */
    private fun startPreparing(): Job {
        return launchWithContext(logger) {
            if (prepared) {
                player?.play()
            }
        }
    }

    override fun onSnapShot(bitmap: Bitmap, extraInfo: Any?) {
    }

    override fun onPingback(id: Int, value: Long) {
    }

    override fun onPlayState(newPlayerState: Int) {
        Logger2.info(PlayerView::class.java, "onPlayerStateChanged: $newPlayerState")
        playerState = newPlayerState
        // Only state 16 is acted on: a positive seekPosition, such as one saved by releasePlayer,
        // is sought to then.
        when (playerState) {
            16 -> {
                if (seekPosition > 0) {
                    player?.seekToTime(seekPosition)
                }
            }
        }
    }

    override fun onWaiting(isInBufferState: Boolean) {
    }

    override fun onBuffering() {

    }

    /**
     * Hides the cover on the main dispatcher and sets ready, which onSurfaceTextureAvailable
     * checks before resuming after a release.
     */
    override fun onMovieStart() {
        launchWithContext(mainDispatcher()) {
            coverView?.setVisibleOrInvisible(false)
        }
        ready = true
    }

    override fun onStats(index: String?, cid: Int?, vu: Long?, actl: Long?, skipadt: Long?) {
    }

    override fun onCompletion() {
    }

    /**
     * Logs both error categories and details, then shows the cover again on the main dispatcher.
     */
    override fun onError(category: Int, innerErrorCategory: Int, code: String?, extraInfo: String?) {
        Logger2.error(
            PlayerView::class.java, "play onError: \n" +
                    "biz: $category, type: $innerErrorCategory\n" +
                    "details: $code, extendInfo: $extraInfo"
        )
        launchWithContext(mainDispatcher()) {
            coverView?.setVisibleOrInvisible(true)
        }
    }

    override fun onSeekSuccess(time: Long) {
    }

    override fun onCdnUrlLag(countDown: Long) {
        if (getElapsedRealtime() - countDown > TimeUnit.MINUTES.toMillis(1)) {
            launchOnMain {
            }
        }
    }

    override fun onTimeUpdate(currentTime: Long) {
    }

    private fun bindPlayer() {
        // A Surface is attached only if the SurfaceTexture already exists; otherwise
        // onSurfaceTextureAvailable attaches one later.
        textureView?.run {
            surfaceTexture?.let {
                val surface = newSurface(it)
                player?.sendCommand(surface, 3)
            }
        }
        // feed.url is passed as the CDN URL only when the feed is in the published dir; takeIf
        // yields null otherwise.
        player?.loadVideo(
            videoInfo = feed.buildVideoSource(),
            cdnUrl = feed.url.takeIf { feed.isInPublishedDir() }
        )
        player?.setMute(0)
    }

    private fun updatePlayButton() {
        // Shows the play button only for network type 2; any other type hides it as gone.
        if (NetworkUtils2.getNetworkType(AppContext.sharedInstance) == 2) {
            showPlayButton()
        } else {
            playButton?.setVisibleOrGone(false)
        }
    }

    private fun showPlayButton() {
        playButton?.setVisibleOrGone(true)
        // Each call replaces the click listener; a tap runs refresh.
        playButton?.setOnClickListener {
            refresh()
        }
    }

    /**
     * Detaches and releases the surface and resets the player but keeps the player reference and
     * listener, so a later available surface can reattach if a movie had started or the player was
     * prepared.
     */
    private fun release() {
        player?.sendCommand(
            targetSurface = null,
            commandType = 0
        )
        outputSurface?.release()
        outputSurface = null
        player?.reset()
        released = true
    }

    private fun newSurface(texture: SurfaceTexture?): Surface {
        // Releasing the previous Surface first keeps outputSurface the only one this view still
        // holds open.
        outputSurface?.release()
        return Surface(texture).also { outputSurface = it }
    }

    fun releasePlayer() {
        // A throw at any step skips the steps after it and is only logged as a warning.
        runCatching {
            // Remember the current position so it can be restored once playback resumes
            player?.requestPlayTime(
                WeakReference { position: Long -> seekPosition = position }
            )

            // Shows the cover and sets the play button for the current network before the player
            // is closed.
            coverView?.setVisibleOrInvisible(true)

            updatePlayButton()

            player?.close()
            player?.sendCommand(null, 0)
            outputSurface?.release()
            outputSurface = null
            // Unregisters this view with an empty weak reference and drops the player; ready and
            // released go back to false.
            player?.setListener(WeakReference(null))
            player = null

            ready = false
            released = false
        }.onFailure {
            Logger2.warn(PlayerView::class.java, "runSafe", it)
        }
    }

    private fun applySize(width: Int, height: Int) {
    }

    fun setFeed(feed: Feed, width: Int = 0, height: Int = 0) {
        // Zeroes seekPosition so a new feed starts from the beginning, shows and loads the static
        // cover, and stores its URL for getCoverUrl; no playback starts here.
        this.feed = feed
        this.seekPosition = 0
        setUrls(url = feed.url, cdnUrl = feed.cdnUrl ?: "")

        coverView?.setVisibleOrGone(true)
        coverView?.loadImage(feed.staticCoverUrl)
        updatePlayButton()
        coverUrl = feed.staticCoverUrl

        // Size is applied only for a positive product; e.g. 1080 by 1920 applies, while the
        // default 0 by 0 skips it.
        if (width * height > 0) {
            applySize(width, height)
        }

        feedBound = true
    }

    private fun setUrls(url: String, cdnUrl: String) {
        this@PlayerView.url = url
        this@PlayerView.cdnUrl = cdnUrl
        prepareCover()
    }

    fun setPlayer(player: PumaPlayerWrapper) {
        this.player = player
        // Closes the incoming player and clears its surface with command type 0 before registering
        // this view, so nothing from a previous session carries over; on network type 2 it stops
        // at the play button, otherwise it binds and loads at once.
        this.player?.run {
            close()
            sendCommand(null, 0)
            setListener(WeakReference(this@PlayerView))
            //自动续播
            if (NetworkUtils2.getNetworkType(AppContext.sharedInstance) == 2) {
                showPlayButton()
                return@run
            }
            bindPlayer()
        }
    }

    fun addProgressListener(onProgressChange: (position: Long) -> Unit) {
        // When this player?. chain yields null, as with no player set, the callback gets 0 right
        // away.
        player?.requestPlayTime(
            WeakReference { position: Long -> onProgressChange(position) }
        )
                ?: onProgressChange.invoke(0L)
    }

    fun refresh() {
        // Binds only when a player is set, but hides the play button either way.
        if (player != null) {
            bindPlayer()
        }
        playButton?.setVisibleOrGone(false)
    }
}
