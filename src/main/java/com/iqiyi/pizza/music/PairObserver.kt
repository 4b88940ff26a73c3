/*
 * Passes each non-null pair's Int and MusicInfo, in that order, to the adapter's
 * notifyMusicChanged; null emissions are ignored.
 */
package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.MusicInfo

internal class PairObserver(private val fragment: SearchMusicFragment) : Observer<Pair<Int, MusicInfo>> {

    override fun onChanged(data: Pair<Int, MusicInfo>?) {
        if (data != null) {
            fragment.adapter?.notifyMusicChanged(data.first, data.second)
        }
    }

}
