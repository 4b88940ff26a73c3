/*
 * On click, starts downloading the music held by a UseMusicClickListener into the adapter's cache
 * and music directories, then shows a toast. The music URL must be non-null, or the click throws.
 */
package com.iqiyi.pizza.music

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.showToast

class MusicDownloadClickListener(private val useClick: UseMusicClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        useClick.holder.adapter.viewController.downloadMusic(useClick.info.musicUrl!!, useClick.info.musicId.toString(),
                MusicAdapter.musicCacheDir, MusicAdapter.MUSIC_DIR, useClick.holder.adapter.listener)
        AppContext.showToast(
        useClick.holder.adapter.context.getString(R.string.music_download_and_reading))
    }
}
