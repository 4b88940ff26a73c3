package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Audio

/**
 * Observes collection updates of audios for the music adapter.
 */
internal class AudioObserver3(private val activity: MusicCategoryActivity) : Observer<Audio?> {

    /**
     * Receives update from the audio.
     */
    override fun onChanged(audio: Audio?) {
        // Null updates are ignored; otherwise the adapter refreshes the collected state of this
        // audio.
        if (audio != null) {
            activity.musicAdapter?.updateCollected(audio)
        }
    }
}
