/*
 * Shows a half-screen bottom sheet where the user scrolls a music waveform to choose where a clip
 * of durationMs starts. Scroll offsets become clipStartMs through screenSeconds, the seconds of
 * music one screen width shows, and the wave view is sized and padded on the same scale. Outside
 * preview mode, a MediaPlayer plays the music from clipStartMs and a playback ticker is posted on
 * handler. Preview mode creates no player and posts a position ticker instead. The dialog follows
 * the host activity's pause and resume, and dismiss() releases the player, the posted callbacks
 * and the lifecycle observer.
 */
package com.iqiyi.pizza.camera.view

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.HalfScreenDialog
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util2.runSafe

/**
 * Displaying the bottom sheet for user to select a preferred part of chosen music.
 */
class MusicCutSheetDialog(
        context: Context,
        private val musicModel: MusicModel?,
        internal val callback: MusicCutCallback?,
        internal val durationMs: Long = 3_000L,
        private val withVolume: Boolean = true,
        private val previewMode: Boolean = false,
        internal var cutListener: PlayerPositionProvider? = null
) : HalfScreenDialog(context), ScrollChangeListener, LifecycleObserver {

    companion object {
        /**
         * Seconds of music that span the screen width. This is shared by all instances, and each
         * dialog sets it when it is created.
         */
        private var screenSeconds = 20f

        /**
         * Delegates to the instance, so the result uses whichever screenSeconds the most recently
         * created dialog set.
         */
        fun calcPosition(dialog: MusicCutSheetDialog, positionMs: Long, screenWidth: Int): Int =
                dialog.calcPosition(positionMs, screenWidth)
    }

    /**
     * Zero until setupViews or the first scroll reads the screen width. onScrollChanged fills it
     * before dividing by it.
     */
    internal var screenWidth = 0
    /**
     * Start of the chosen clip in ms. It is seeded from musicStartTime and updated on every
     * scroll.
     */
    internal var clipStartMs = 0L
    internal var mediaPlayer: MediaPlayer? = null
    private val rootView: View
    /**
     * Holds the posted tickers. dismiss() removes all of its callbacks.
     */
    internal val handler = Handler()

    init {
        if (context is AppCompatActivity) {
            context.lifecycle.addObserver(this)
        }

        // Set before setupViews because the wave width and margin depend on it. In preview mode, a
        // 15000 ms clip gives 15 s across the screen.
        screenSeconds = if (previewMode) durationMs.toFloat() / 1000 else 20f

        rootView = LayoutInflater.from(context).inflate(
                R.layout.dialog_bottom_sheet_cut_music,
                FrameLayout(context),
                false)
        rootView.setBackgroundColor(AndroidUtils.getColor(context, R.color.transparent))
        setContentView(rootView)
        setCanceledOnTouchOutside(false)
        setOnDismissListener(MusicCutDismissListener(this))

        setupViews()
        // A null model also passes this check, so the player and ticker are set up before the
        // dismiss below releases them.
        if (musicModel == null || musicModel.musicDuration >= durationMs) {
            initMediaPlayer()
            postInitialization()
        }

        if (musicModel == null) {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        cutListener = null

        (context as? AppCompatActivity)?.lifecycle?.removeObserver(this)
        handler.removeCallbacksAndMessages(null)
        mediaPlayer?.apply {
            stop()
            release()
        }
    }

    /**
     * Notifies the callback of the cancel before the sheet closes.
     */
    override fun onBackPressed() {
        callback?.onCancel()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bottomSheet
                = window.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet.setBackgroundColor(AndroidUtils.getColor(context, R.color.transparent))

        val layoutParams = window.attributes
        layoutParams.dimAmount = 0f
        window.attributes = layoutParams
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        runSafe {
            // Pauses only a playing player. onResume starts any existing player without that
            // check.
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        runSafe {
            mediaPlayer?.start()
        }
    }

    private fun initMediaPlayer() {
        // Preview mode creates no player, so the lifecycle hooks and dismiss() find it null.
        if (previewMode) {
            return
        }
        mediaPlayer = MediaPlayer()
        runSafe {
            mediaPlayer?.apply {
                setDataSource(musicModel?.musicPath)
                isLooping = false
                // prepare() runs synchronously, so start() and seekTo() act on a ready player.
                prepare()
                start()
                seekTo(clipStartMs.toInt())
                setOnCompletionListener(MusicCutCompletionListener(this@MusicCutSheetDialog))
                if (!withVolume) {
                    setVolume(0F, 0F)
                }
            }
        }
    }

    private fun postInitialization() {
        // Both tickers are created, but only the one matching the mode is posted.
        val playbackTicker = MusicPlaybackWaveTicker(this)
        val positionTicker = MusicPositionWaveTicker(this)
        if (previewMode) {
            handler.post(positionTicker)
        } else {
            handler.post(playbackTicker)
        }
    }

    /**
     * Method that setup the views in the bottom sheet, including:
     * music name, wave view, record start time, timing scroller.
     */
    private fun setupViews() {
        if (musicModel != null) {
            screenWidth = AndroidUtils.getScreenSize(AppContext.sharedInstance).x

            val musicDuration = musicModel.musicDuration
            clipStartMs = musicModel.musicStartTime
            // Music shorter than the clip closes the sheet, and init then skips the player.
            if (musicDuration < durationMs) {
                dismiss()
            }

            // target sheet: wave width and margin.
            val waveView = findViewById<MusicWaveView>(ViewIds.iv_music_wave)!!
            val layoutParams = waveView.layoutParams as RelativeLayout.LayoutParams
            // Width is screenWidth / screenSeconds per whole second of music, so 60500 ms on a
            // 1080 px, 20 s screen gives 54 * 60 = 3240 px.
            layoutParams.width = durationToWidth(screenWidth.toFloat(), musicDuration)
            layoutParams.marginEnd = positionToMargin(screenWidth.toFloat())
            findViewById<MusicWaveView>(ViewIds.iv_music_wave)!!.layoutParams = layoutParams

            val tvCutTime = findViewById<TextView>(ViewIds.tv_cut_music_time)!!
            tvCutTime.text = String.format(context.getString(R.string.camera_cut_music_from), clipStartMs / 1000)

            val musicNameRootView = findViewById<TextView>(ViewIds.tv_cut_music_name)!!
            musicNameRootView.text = musicModel.musicName

            // Posted so that the scroll runs after the scroll view has been laid out.
            findViewById<ObservableHorizontalScrollView>(ViewIds.sv_cut_music_container)!!.post(MusicCutScrollRunnable(this@MusicCutSheetDialog))
        }

        findViewById<ImageView>(ViewIds.ib_cut_music_cancel)!!.setOnClickListener(MusicCutCancelListener(this))
        findViewById<ImageView>(ViewIds.ib_cut_music_ok)!!.setOnClickListener(MusicCutConfirmListener(this))
        findViewById<ObservableHorizontalScrollView>(ViewIds.sv_cut_music_container)!!.setScrollViewListener(this@MusicCutSheetDialog)
        findViewById<ObservableHorizontalScrollView>(ViewIds.sv_cut_music_container)!!.setOnTouchListener(MusicCutSeekTouchListener(this@MusicCutSheetDialog))
    }

    override fun onScrollChanged(scrollView: ObservableHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
        if (screenWidth == 0) {
            screenWidth = AndroidUtils.getScreenSize(AppContext.sharedInstance).x
        }

        // x 540 on a 1080 px screen with 20 screen seconds gives 10000 ms, which the label shows
        // as 10.
        clipStartMs = (x * screenSeconds * 1000 / screenWidth).toLong()
        val tvCutTime = findViewById<TextView>(ViewIds.tv_cut_music_time)!!
        tvCutTime.text = String.format(context.getString(R.string.camera_cut_music_from), clipStartMs / 1000)
    }

    /**
     * The scroll offset of a music position: the inverse of onScrollChanged, so with width 1080
     * and 20 screen seconds, 10000 ms gives x 540.
     */
    internal fun calcPosition(positionMs: Long, screenWidth: Int): Int =
            (positionMs * screenWidth / (screenSeconds * 1000)).toInt()

    /**
     * musicDurationMs / 1000 is integer division, so any fraction of a second adds no width.
     */
    private fun durationToWidth(screenWidth: Float, musicDurationMs: Long): Int {
        return (screenWidth / screenSeconds * (musicDurationMs / 1000)).toInt()
    }

    private fun positionToMargin(screenWidth: Float): Int {
        val durationSeconds = durationMs / 1000
        if (durationSeconds >= screenSeconds) {
            return 0
        }

        // With durationMs 15000, 20 screen seconds and a width of 1080, this gives 1080 * 5 / 20 =
        // 270 px, minus dpToPxInt(18). It returns 0 when the clip fills the screen.
        val maxOffset = screenWidth * (screenSeconds - durationSeconds) / screenSeconds
        val blankPadding = dpToPxInt(18)
        return (maxOffset - blankPadding).toInt()
    }

    /**
     * Takes milliseconds despite its name, so 5000 ms over 1080 wave pixels and 20 screen seconds
     * gives 270.
     */
    internal fun secondsToPixels(durationMs: Float, wavePixels: Float) : Int
            = (durationMs / 1000 * wavePixels / screenSeconds).toInt()

}
