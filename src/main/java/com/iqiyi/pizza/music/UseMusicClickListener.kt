/*
 * Handles the use-music button: it reports the use and selects the track, then plays from the
 * local file if present. Otherwise it pauses, dims the button and flags the request.
 */
package com.iqiyi.pizza.music

import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.MusicInfo
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.util2.MediaFileUtils
import java.io.File

class UseMusicClickListener(internal val holder: MusicAdapter.MusicHolder, internal val info: MusicInfo) : View.OnClickListener {

    override fun onClick(view: View) {
        val adapter = holder.adapter
        adapter.viewController.reportMusicUse(info, adapter.sourceType)
        val fileName = info.musicId.toString()
        adapter.viewController.selectedMusic = info
        // selectedMusic is set even when this busy check returns early.
        if (adapter.viewController.downloading) {
            showToastWithGravity(adapter.context, adapter.context.getString(R.string.music_download_and_reading))
            return
        }
        // The file is named by musicId, so the path is MUSIC_DIR plus that id.
        if (MediaFileUtils.isFileInDir(fileName, MusicAdapter.MUSIC_DIR)) {
            adapter.listener?.onRelatedMusic(info, MusicAdapter.MUSIC_DIR + File.separator + fileName)
        } else {
            adapter.listener?.onPause()
            holder.itemView.findViewById<TextView?>(ViewIds.tv_use_music)?.setBackgroundResource(R.drawable.bg_btn_use_music_unactive)
            showToastWithGravity(adapter.context, adapter.context.getString(R.string.music_download_and_reading))
            adapter.viewController.requesting = true
            // The next click only puts back a fresh UseMusicClickListener, so the click after that
            // runs this method again.
            holder.itemView.findViewById<TextView?>(ViewIds.tv_use_music)?.setOnClickListener(MusicDownloadClickListener())
        }
    }

    inner class MusicDownloadClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            holder.itemView.findViewById<TextView?>(ViewIds.tv_use_music)?.setOnClickListener(UseMusicClickListener(holder, info))
        }
    }
}
