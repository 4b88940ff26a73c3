/*
 * Watches system volume broadcasts for the music stream and reports the current music volume to a
 * listener. register creates a receiver that holds this observer only weakly, so the broadcast
 * path does not keep it alive. On each matching broadcast the receiver reads currentVolume from
 * AudioManager and passes it to listener. unregister must follow register on the same context, and
 * it also clears the listener.
 */
package com.iqiyi.pizza.player.volume

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import java.lang.ref.WeakReference

class VolumeObserver(private val context: Context) {

    companion object {
        private var volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION"
        private var streamTypeExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE"

        private class VolumeReceiver(volumeObserver: VolumeObserver) : BroadcastReceiver() {

            /**
             * Because the reference is weak, once the observer is collected, observer and volume
             * become null and broadcasts are dropped.
             */
            private val observerRef = WeakReference<VolumeObserver>(volumeObserver)

            override fun onReceive(context: Context?, intent: Intent?) {
                // Both checks must pass: the action and the stream type extra. The extra defaults
                // to -1 when absent, so such intents never match.
                if (volumeChangedAction == intent?.action
                        && AudioManager.STREAM_MUSIC == intent?.getIntExtra(streamTypeExtra, -1)) {
                    val observer = observerRef.get()
                    val listener = observer?.listener
                    val volume = observer?.currentVolume
                    if (volume != null) {
                        listener?.onVolumeChanged(volume)
                    }
                }
            }
        }

        interface VolumeChangeListener {
            fun onVolumeChanged(volume: Int)
        }
    }

    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var registered = false
    private var receiver: VolumeReceiver? = null

    var listener: VolumeChangeListener? = null

    val currentVolume
        get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    val maxVolume
        get() = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    fun register() {
        receiver = VolumeReceiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(volumeChangedAction)
        context.registerReceiver(receiver, intentFilter)
        registered = true
    }

    fun unregister() {
        // Guards against unregistering twice. If unregisterReceiver throws, registered and
        // listener are left as they were.
        if (registered) {
            try {
                context.unregisterReceiver(receiver)
                listener = null
                registered = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * adjustVolume 调节音量
     *
     * @param adjust 调节方向,ADJUST_LOWER pr ADJUST_RAISE或ADJUST_SAME
     */
    fun adjustVolume(adjust: Int) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, adjust, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
    }



}
