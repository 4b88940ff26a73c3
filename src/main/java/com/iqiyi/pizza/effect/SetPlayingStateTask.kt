/*
 * Shows the pause icon on the activity's play button and records that playback was running before
 * the pause.
 */
package com.iqiyi.pizza.effect

import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

internal class SetPlayingStateTask(private val activity: EffectActivity) : Runnable {
    override fun run() {
        (activity.findViewById<android.view.View>(ViewIds.ib_effect_play) as ImageView).setImageResource(R.mipmap.ic_demo_video_pause)
        activity.playingBeforePause = true
    }
}
