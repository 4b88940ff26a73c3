/*
 * Drives the play button on the music cover from an integer play state. Loading spins a loading
 * icon. Playing stops the spin and shows the stop icon. Stopped stops the spin and shows the play
 * icon.
 */
package com.iqiyi.pizza.discovery.music

import android.arch.lifecycle.Observer
import android.widget.ImageView
import com.iqiyi.pizza.R

internal class PlayStateObserver(val activity: MusicRefActivity) : Observer<Int?> {

    override fun onChanged(t: Int?) = when (t) {
        // loading
        2 -> {
            activity.startRotation(activity.findViewById<ImageView>(R.id.iv_music_cover_play), R.mipmap.ic_music_ref_loading)
        }
        // playing
        3 -> {
            activity.stopRotation(activity.findViewById<ImageView>(R.id.iv_music_cover_play))
            activity.findViewById<ImageView>(R.id.iv_music_cover_play).setImageResource(R.mipmap.ic_music_ref_stop)
        }

        // stopped
        4, 0 -> {
            activity.stopRotation(activity.findViewById<ImageView>(R.id.iv_music_cover_play))
            activity.findViewById<ImageView>(R.id.iv_music_cover_play).setImageResource(R.mipmap.ic_music_ref_play)
        }
        else -> {

        }
    }

}
