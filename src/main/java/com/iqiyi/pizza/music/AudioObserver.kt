/*
 * Forwards each non-null selected audio to the adapter's updateCollected and ignores null
 * emissions.
 */
package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Audio

class AudioObserver(private val fragment: MusicGroupFragment): Observer<Audio?> {
    override fun onChanged(it: Audio?) {
        if (it != null) {
            fragment.adapter?.updateCollected(it)
        }
    }
}
