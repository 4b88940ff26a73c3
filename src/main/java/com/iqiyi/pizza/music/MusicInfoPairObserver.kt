/*
 * Passes each non-null collect result, an Int paired with a MusicInfo, to the adapter's
 * notifyMusicChanged and drops null values.
 */
package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.MusicInfo

class MusicInfoPairObserver(private val fragment: MusicGroupFragment): Observer<Pair<Int, MusicInfo>?> {
    override fun onChanged(it: Pair<Int, MusicInfo>?) {
        if (it != null) {
            fragment.adapter?.notifyMusicChanged(it.first, it.second)
        }
    }
}
