/*
 * Plays one music track at a time through a single shared MediaPlayer and reports each state
 * change to one registered listener. playMusic tears down any previous player, builds a new one
 * from a path or Uri, marks it preparing and calls prepare(). The prepared listener then starts
 * playback only while the hosting activity is in the foreground, and applies any seek that was
 * requested early. Seeks asked for outside the PREPARED state are parked in seekWhenPrepared, and
 * the completion listener rewinds to that mark. getInstance supplies the activity used as the Uri
 * context and drives the foreground flag.
 */
package com.iqiyi.pizza.music

import android.app.Activity
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri

import java.io.IOException
import java.lang.ref.WeakReference

class MusicPlayerForMV private constructor() {

    /**
     * states of Music player
     */
    enum class MusicPlayerState {
        STATE_PREPARING, STATE_PREPARED, STATE_PLAY, STATE_PAUSE, STATE_ERROR, STATE_COMPLETE
    }

    private var cachedInstance: MusicPlayerForMV? = null

    /**
     * Returns cachedInstance when it is set, otherwise a new instance; the companion calls this
     * once to build sharedInstance.
     */
    private fun resolveInstance(): MusicPlayerForMV {
        val current = cachedInstance
        if (current != null) {
            return current
        } else {
            val newInst = MusicPlayerForMV()
            return newInst
        }
    }

    private var mediaPlayer: MediaPlayer? = null
    private var currentPath: String? = null
    private var playerState: MusicPlayerState? = null

    /**
     * true while the music player is preparing.
     */
    private var preparing: Boolean = false

    val isPreparing: Boolean
        get() = preparing

    val isPlaying: Boolean
        get() = mediaPlayer != null && mediaPlayer!!.isPlaying

    /**
     * Pending seek in milliseconds that waits for the prepared callback; 0 means nothing is
     * pending.
     */
    private var seekWhenPrepared: Int = 0

    val duration: Int
        get() = mediaPlayer?.duration ?: 0

    /**
     * If background, the state becomes PAUSE, so seekTo sees no PREPARED state and only re-stores
     * the mark: a pending 5000 stays 5000 instead of seeking.
     */
    var mOnPrepareListener: MediaPlayer.OnPreparedListener = MediaPlayer.OnPreparedListener {

        preparing = false

        if (isForeground) {
            mediaPlayer?.start()
            updateObserver(MusicPlayerState.STATE_PREPARED)
        } else {
            updateObserver(MusicPlayerState.STATE_PAUSE)

        }

        if (seekWhenPrepared != 0) {
            seekTo(seekWhenPrepared)
        }
    }

    /**
     * Rewinds to the pending seek mark (0 if none) rather than releasing, so the same player can
     * be started again.
     */
    var mOnCompletionListener: MediaPlayer.OnCompletionListener = MediaPlayer.OnCompletionListener {
        updateObserver(MusicPlayerState.STATE_COMPLETE)
        mediaPlayer?.pause()
        mediaPlayer?.seekTo(seekWhenPrepared)
        updateObserver(MusicPlayerState.STATE_COMPLETE)
    }

    var mOnErrorListener: MediaPlayer.OnErrorListener =
        MediaPlayer.OnErrorListener { mp, what, extra ->
            updateObserver(MusicPlayerState.STATE_ERROR)
            // Returning false tells MediaPlayer the error was not handled, so it goes on to call
            // the completion listener.
            false
        }

    fun playMusicFrom(path: String, startPoint: Int) {
        playMusic(path)
        // Seeks the player directly, bypassing seekTo's state check; if playMusic failed,
        // mediaPlayer is null and nothing happens.
        mediaPlayer?.seekTo(startPoint)
    }

    fun playMusic(path: String) {
        // Releasing first keeps only one MediaPlayer alive, and clearing the mark stops a seek
        // meant for the old track leaking into this one.
        releaseAudioPlayer()
        seekWhenPrepared = 0
        currentPath = path
        mediaPlayer = MediaPlayer()

        try {
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.setDataSource(currentPath)
            mediaPlayer?.setOnPreparedListener(mOnPrepareListener)
            mediaPlayer?.setOnCompletionListener(mOnCompletionListener)
            mediaPlayer?.setOnErrorListener(mOnErrorListener)
            preparing = true
            updateObserver(MusicPlayerState.STATE_PREPARING)
            // prepare() blocks the calling thread until the source is ready or throws.
            mediaPlayer?.prepare()

        } catch (e: IllegalArgumentException) {
            dropFailedPlayer()
            updateObserver(MusicPlayerState.STATE_ERROR)
        } catch (e: SecurityException) {
            dropFailedPlayer()
            updateObserver(MusicPlayerState.STATE_ERROR)
        } catch (e: IllegalStateException) {
            dropFailedPlayer()
            updateObserver(MusicPlayerState.STATE_ERROR)
        } catch (e: IOException) {
            dropFailedPlayer()
            updateObserver(MusicPlayerState.STATE_ERROR)
        }
    }

    /**
     * Leaves no player behind, so isPlaying reads false and duration reads 0 after a failed load.
     */
    private fun dropFailedPlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
        preparing = false
    }

    /**
     * currentPath is not updated here, so listeners receive the previous path, or null after
     * stopMusic.
     */
    fun playMusic(uri: Uri) {
        releaseAudioPlayer()
        seekWhenPrepared = 0
        mediaPlayer = MediaPlayer()

        try {
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // Context comes from the activity given to getInstance; if it was never set or has
            // been collected, null is passed.
            mediaPlayer?.setDataSource(activityRef?.get(), uri)
            mediaPlayer?.setOnPreparedListener(mOnPrepareListener)
            mediaPlayer?.setOnCompletionListener(mOnCompletionListener)
            mediaPlayer?.setOnErrorListener(mOnErrorListener)
            preparing = true
            updateObserver(MusicPlayerState.STATE_PREPARING)
            mediaPlayer?.prepare()
        } catch (e: IllegalArgumentException) {
            dropFailedPlayer()
            updateObserver(MusicPlayerState.STATE_ERROR)
        } catch (e: SecurityException) {
            dropFailedPlayer()
            updateObserver(MusicPlayerState.STATE_ERROR)
        } catch (e: IllegalStateException) {
            dropFailedPlayer()
            updateObserver(MusicPlayerState.STATE_ERROR)
        } catch (e: IOException) {
            dropFailedPlayer()
            updateObserver(MusicPlayerState.STATE_ERROR)
        }
    }

    fun stopMusic() {
        releaseAudioPlayer()
        currentPath = null
        // Clearing the state means a later seekTo only stores a mark instead of seeking.
        playerState = null
    }

    fun seekTo(msec: Int) {
        // Example: seekTo(3000) while PREPARING stores 3000, which the prepared listener applies
        // once preparation finishes.
        if (playerState == MusicPlayerState.STATE_PREPARED) {
            mediaPlayer!!.seekTo(msec)
            seekWhenPrepared = 0
        } else {
            // set seek mark that waits for execute when prepared.
            seekWhenPrepared = msec
        }
    }

    fun pause() {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.pause()
        }
    }

    fun start() {
        mediaPlayer?.start()
    }

    fun resume() {
        if (mediaPlayer != null && !mediaPlayer!!.isPlaying) {
            mediaPlayer!!.start()
        }
    }

    fun updateObserver(state: MusicPlayerState) {

        // Stored before notifying, because seekTo decides by reading playerState.
        playerState = state
        stateListener?.updateState(currentPath, state)
    }

    interface MusicPlayerStateListener {
        fun updateState(url: String?, state: MusicPlayerState)
    }

    private var stateListener: MusicPlayerStateListener? = null

    fun setStateListener(l: MusicPlayerStateListener) {
        stateListener = l
    }

    fun releaseAudioPlayer() {
        // stop() only on a playing player; release() and the reset run in every case, including
        // when no player exists.
        if (isPlaying) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
        preparing = false
        mediaPlayer = null
    }

    companion object {
        private var sharedInstance: MusicPlayerForMV? = MusicPlayerForMV().resolveInstance()
        private var activityRef: WeakReference<Activity>? = null

        /**
         * Read by the prepared listener to decide between starting playback and reporting PAUSE.
         */
        var isForeground = true

        fun getInstance(act: Activity): MusicPlayerForMV {
            WeakReference<Activity>(act)
                .apply {
                    (get() as MusicCategoryActivity).apply {
                        setLifecycleChangeListener(object : MusicCategoryActivity.LifecycleChangedListener {
                            override fun onActivityForeground() {
                                isForeground = true
                            }

                            override fun onActivityFrozen() {
                                isForeground = false
                            }

                        })
                    }
                    activityRef = this

                }
            return sharedInstance!!
        }
    }
}
