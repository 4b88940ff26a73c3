/*
 * Passes a click on the delete control to the holder's openMusicRef for the bound track.
 */
package com.iqiyi.pizza.music

import android.view.View
import com.iqiyi.pizza.data.model.MusicInfo

class DeleteClickListener(private val holder: MusicAdapter.MusicHolder, private val info: MusicInfo) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.openMusicRef(info)
    }
}
