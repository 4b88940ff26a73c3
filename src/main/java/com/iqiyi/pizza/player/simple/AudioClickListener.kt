/*
 * On click, starts MusicRefActivity by passing the SimplePlayerActivity, the held Audio, null and
 * 2 to its start method.
 */
package com.iqiyi.pizza.player.simple

import android.view.View
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.discovery.music.MusicRefActivity

internal class AudioClickListener(private val audio: Audio, private val activity: SimplePlayerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        MusicRefActivity.start(activity, audio, null, 2)
    }
}
