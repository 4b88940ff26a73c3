/*
 * Toggles playback by the player's isStarted state: pauses or starts it through the activity,
 * swaps the control icon and mirrors the result in the activity's started flag.
 */
package com.iqiyi.pizza.player.simple

import android.view.View
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

internal class PlayPauseClickListener(private val activity: SimplePlayerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        if (activity.player.isStarted) {
            activity.pausePlayer()
            // The icon names the state just entered, so a paused player shows the pause image.
            activity.findViewById<ImageView>(ViewIds.simple_player_control).setImageResource(R.mipmap.ic_simple_player_pause)
            activity.started = false
        } else {
            activity.startPlay()
            activity.findViewById<ImageView>(ViewIds.simple_player_control).setImageResource(R.mipmap.ic_simple_player_play)
            activity.started = true
        }
    }
}
