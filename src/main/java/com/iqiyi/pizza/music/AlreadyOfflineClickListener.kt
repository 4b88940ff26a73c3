/*
 * Handles a click on an offline track by showing the music_already_offline toast, using the
 * context of the holder's adapter.
 */
package com.iqiyi.pizza.music

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.showToastWithGravity

class AlreadyOfflineClickListener(private val holder: MusicAdapter.MusicHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        showToastWithGravity(holder.adapter.context, holder.adapter.context.getString(R.string.music_already_offline))
    }
}
