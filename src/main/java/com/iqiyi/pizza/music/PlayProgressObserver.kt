package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.MusicInfo

/**
 * Observes music changes at a list position on MusicCategoryActivity.
 */
internal class PlayProgressObserver(private val activity: MusicCategoryActivity) : Observer<Pair<Int, MusicInfo>?> {

    /**
     * Receive music changes at a list position.
     */
    override fun onChanged(progress: Pair<Int, MusicInfo>?) {
        // The pair holds a list position and its music; null updates are ignored.
        if (progress != null) {
            activity.musicAdapter?.notifyMusicChanged(progress.first, progress.second)
        }
    }
}
