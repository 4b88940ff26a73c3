/*
 * Handles taps on a music row. It clears the previously tapped row, checks the network, then
 * advances the item's play state: a first tap starts a download and a player reset, and later taps
 * pause or resume through the adapter listener. The adapter's displayMode holds the last tapped
 * position and is set at the end of the handler, except when an item with a non-zero state returns
 * early.
 */
package com.iqiyi.pizza.music

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.MusicInfo
import com.iqiyi.pizza.util2.NetworkUtils2
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.showToast

class MusicItemClickListener(val holder: MusicAdapter.MusicHolder, val position: Int, val musicInfo: MusicInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        val adapter = holder.adapter

        // Only a different row is cleared, and only if displayMode is still a valid index into
        // musicList.
        if (this.position != adapter.displayMode) {
            if (adapter.displayMode < adapter.musicList.size) {
                adapter.clearPlayState(adapter.displayMode)
            }
        }

        val networkState = NetworkUtils2.getNetworkType(v.context)
        // Only network types 1 and 2 continue; any other value shows the retry toast and still
        // updates displayMode.
        if ((networkState == 1
                        || networkState == 2)) {

            // Items whose state is non-zero are ignored entirely, returning before displayMode is
            // updated.
            if (musicInfo.state != 0) {
                return
            }
            adapter.viewController.playMusic(musicInfo, false)
            // play states: 0 not loaded, 3 downloading, 1 playing, 2 / 4 paused, -1 failed
            when (musicInfo.playState) {
                // A first tap marks the item as downloading, starts the download, then launches
                // the coroutine that resets the player and reports the click.
                0 -> {
                    musicInfo.playState = 3
                    holder.bindPlayState(musicInfo)

                    adapter.viewController.downloadMusic(musicInfo.musicUrl!!,
                            musicInfo.musicId.toString(),
                            MusicAdapter.musicCacheDir,
                            MusicAdapter.MUSIC_DIR,
                            adapter.listener)
                    launchWithContext { MusicHolderBindCoroutine(this@MusicItemClickListener).run() }
                }

                -1, 3 -> holder.bindPlayState(musicInfo)

                1 -> {
                    musicInfo.playState = 2
                    holder.bindPlayState(musicInfo)

                    adapter.listener?.onPause()
                }

                // Resuming also reports the item click, just as first use does.
                2, 4 -> {
                    musicInfo.playState = 1
                    holder.bindPlayState(musicInfo)

                    adapter.listener?.onResume()
                    adapter.viewController.reportMusicClick(musicInfo, adapter.sourceType)
                }
            }
        } else {
            AppContext.showToast(adapter.context.getString(R.string.bad_network_need_retry))
        }

        adapter.displayMode = this.position
    }
}
