/*
 * Passes each non-null Audio it observes to the fragment's adapter through updateCollected; null
 * emissions and a missing adapter are ignored.
 */
package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Audio

internal class AudioObserver2(private val fragment: SearchMusicFragment) : Observer<Audio> {

    override fun onChanged(data: Audio?) {
        if (data != null) {
            fragment.adapter?.updateCollected(data)
        }
    }

}
