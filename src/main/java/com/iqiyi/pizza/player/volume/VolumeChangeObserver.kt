/*
 * Watches the system broadcast that reports stream volume changes and passes the current
 * music-stream volume to one listener. The observer reads and adjusts the music stream through an
 * AudioManager taken from the application context. registerReceiver creates a VolumeReceiver that
 * holds only a weak reference back to the observer. On each matching broadcast the receiver asks
 * the observer for its listener and for the volume at that moment. Call registerReceiver before
 * expecting callbacks; a successful unregisterReceiver also clears the listener, so the listener
 * must be set again after registering again.
 */
package com.iqiyi.pizza.player.volume

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import java.lang.ref.WeakReference

/**
 * @desc 监听音量变化
 */
class VolumeChangeObserver(private val context: Context) {

    private val audioManager: AudioManager

    /**
     * Becomes true after registerReceiver and false only when unregistering succeeds; it stops
     * unregisterReceiver from reading the lateinit receiver before any registration.
     */
    private var registered: Boolean = false

    private var listener: VolumeChangeListener? = null

    /**
     * A new instance is made on every registerReceiver call; reading it before the first call
     * throws.
     */
    private lateinit var receiver: VolumeReceiver

    /**
     * Queried on every access, so it returns the live volume, not a cached one.
     */
    val currentMusicVolume: Int
        get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    val maxMusicVolume: Int
        get() = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    init {
        audioManager = this.context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun setVolumeChangeListener(listener: VolumeChangeListener) {
        this.listener = listener
    }

    fun getVolumeChangeListener(): VolumeChangeListener? = listener

    /**
     * 注册广播
     */
    fun registerReceiver() {
        receiver = VolumeReceiver(this)
        val filter = IntentFilter()
        filter.addAction(volumeChangedAction)
        // Registers on the constructor's context; unregistering goes through that same context.
        context.registerReceiver(receiver, filter)
        registered = true
    }

    /**
     * 注销广播
     */
    fun unregisterReceiver() {
        if (registered) {
            try {
                // If this throws, the stack trace is printed and both listener and registered keep
                // their values.
                context.unregisterReceiver(receiver)
                listener = null
                registered = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 修改音量
     *
     * @param direction 上调或者下调
     * AudioManager.ADJUST_RAISE：上调一个单位
     * AudioManager.ADJUST_LOWER：下调一个单位
     */
    fun adjustVolume(direction: Int) {
        // FLAG_REMOVE_SOUND_AND_VIBRATE keeps the change silent; direction is passed to
        // AudioManager unchecked.
        audioManager.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                direction,
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
    }

    companion object {

        private const val volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION"

        private const val streamTypeExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE"

        /**
         * 音量改变监听事件，对外开放
         */
        interface VolumeChangeListener {
            fun onVolumeChanged(volume: Int)
        }

        /**
         * 音量广播
         */
        private class VolumeReceiver(volumeObserver: VolumeChangeObserver) : BroadcastReceiver() {

            /**
             * Weak, so the registered receiver does not keep the observer alive; once it is
             * collected, broadcasts are ignored.
             */
            private val observerRef: WeakReference<VolumeChangeObserver> = WeakReference(volumeObserver)

            override fun onReceive(context: Context?, intent: Intent?) {
                // A missing stream-type extra defaults to -1, which never equals STREAM_MUSIC, so
                // changes on other streams or with no stream are dropped.
                if (intent != null && volumeChangedAction == intent.action
                        && intent.getIntExtra(streamTypeExtra, -1) == AudioManager.STREAM_MUSIC) {
                    observerRef.get()?.let {
                        val volumeChangeListener = it.getVolumeChangeListener()
                        // The volume is read again from AudioManager instead of taken from the
                        // intent.
                        val currentMusicVolume = it.currentMusicVolume
                        volumeChangeListener?.onVolumeChanged(currentMusicVolume)
                    }
                }
            }

        }

    }

}
