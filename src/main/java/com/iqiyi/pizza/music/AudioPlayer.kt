/*
 * Wraps one Android MediaPlayer as a shared player that loads a URI, plays, pauses, seeks and
 * releases, and reports each PlayerState change to a single StateListener. load releases any
 * earlier player, builds a new one with the prepared, completion and error listeners, and calls
 * the blocking prepare. If any of those steps throws, the state moves to STATE_ERROR. The static
 * autoPlay flag, which the activity's visibility callback sets, decides whether preparation starts
 * playback. seekPosition holds a seek that was requested before the player was ready. The data
 * source context is read from the activity reference that attach stores.
 */
package com.iqiyi.pizza.music

import android.app.Activity
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri

import java.io.IOException
import java.lang.ref.WeakReference

class AudioPlayer private constructor() {

    companion object {
        /**
         * The instance is created when the companion initializes and is never reassigned, so
         * getInstance always returns this object.
         */
        private var instance: AudioPlayer = AudioPlayer().resolveInstance()

        private var autoPlay: Boolean = true

        private var activityRef: WeakReference<Activity>? = null

        fun setActivityRef(ref: WeakReference<Activity>?) {
            activityRef = ref
        }

        fun getInstance(): AudioPlayer = instance

        fun isAutoPlay(): Boolean = AudioPlayer.autoPlay

        fun setAutoPlay(autoPlay: Boolean) {
            AudioPlayer.autoPlay = autoPlay
        }

        /**
         * Holds the activity weakly, installs a PlayerVisibilityCallback on it and returns the
         * shared player; any activity other than a MusicCategoryActivity makes the cast throw.
         */
        fun attach(act: Activity): AudioPlayer {
            val ref = WeakReference(act)
            (ref.get() as MusicCategoryActivity).setPlayerCallback(PlayerVisibilityCallback())
            setActivityRef(ref)
            return getInstance()
        }
    }

    private var cachedInstance: AudioPlayer? = null

    enum class PlayerState {
        STATE_PREPARING,
        STATE_PREPARED,
        STATE_PLAY,
        STATE_PAUSE,
        STATE_ERROR,
        STATE_COMPLETE
    }

    internal var mediaPlayer: MediaPlayer? = null
    private var currentSource: String? = null
    internal var state: PlayerState? = null
    /**
     * True from just before prepare until onPrepared, a load failure or release.
     */
    internal var preparing = false

    /**
     * Seek target in milliseconds, kept until the state is STATE_PREPARED; 0 means no seek is
     * pending.
     */
    internal var seekPosition = 0
    private var stateListener: StateListener? = null

    private val onPreparedListener: MediaPlayer.OnPreparedListener = PlayerPreparedListener(this)

    private val onCompletionListener: MediaPlayer.OnCompletionListener = PlayerCompletionListener(this)

    private val onErrorListener: MediaPlayer.OnErrorListener = PlayerErrorListener(this)

    private fun resolveInstance(): AudioPlayer {
        return cachedInstance?: AudioPlayer()
    }

    fun isPlaying() = mediaPlayer?.isPlaying ?: false

    fun pause() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
        }
    }

    /**
     * Drops the MediaPlayer but keeps state and currentSource; reset clears those as well.
     */
    fun release() {
        if (isPlaying()) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
        preparing = false
        mediaPlayer = null
    }

    fun play() {
        if (mediaPlayer != null && !mediaPlayer!!.isPlaying)
            mediaPlayer!!.start()
    }

    fun reset() {
        release()
        currentSource = null
        state = null
    }

    /**
     * Any earlier player is released and any pending seek is discarded before the new player is
     * built.
     */
    fun load(uri: Uri) {
        release()
        seekPosition = 0
        mediaPlayer = MediaPlayer()

        try {
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.setDataSource(activityRef?.get(), uri)
            mediaPlayer?.setOnPreparedListener(onPreparedListener)
            mediaPlayer?.setOnCompletionListener(onCompletionListener)
            mediaPlayer?.setOnErrorListener(onErrorListener)
            preparing = true
            setState(PlayerState.STATE_PREPARING)

            mediaPlayer?.prepare()
        } catch (e: IllegalArgumentException) {
            onLoadFailed()
        } catch (e: SecurityException) {
            onLoadFailed()
        } catch (e: IllegalStateException) {
            onLoadFailed()
        } catch (e: IOException) {
            onLoadFailed()
        }

    }

    /**
     * Releases the half-built player, so isPlaying, play and pause do nothing, then reports
     * STATE_ERROR.
     */
    private fun onLoadFailed() {
        mediaPlayer?.release()
        mediaPlayer = null
        preparing = false
        setState(PlayerState.STATE_ERROR)
    }

    /**
     * For example, seekTo(5000) during preparation stores 5000. If autoplay is on, onPrepared sets
     * STATE_PREPARED, seeks and clears the value to 0. If autoplay is off, the state becomes
     * STATE_PAUSE and 5000 stays stored.
     */
    fun seekTo(position: Int) {
        if (state === PlayerState.STATE_PREPARED) {
            mediaPlayer!!.seekTo(position)
            seekPosition = 0
        } else {
            seekPosition = position
        }
    }

    /**
     * Notifies the single listener, if any, with currentSource and the new state.
     */
    fun setState(state: PlayerState) {
        this.state = state
        if (stateListener != null) {
            stateListener!!.onStateChanged(currentSource, state)
        }
    }

    interface StateListener {
        fun onStateChanged(src: String?, state: PlayerState)
    }

    fun setStateListener(l: StateListener) {
        this.stateListener = l
    }

}
