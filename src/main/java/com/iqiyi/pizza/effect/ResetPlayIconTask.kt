/*
 * Shows the play icon on the activity's play button and records that playback was not running
 * before the pause.
 */
package com.iqiyi.pizza.effect

import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

internal class ResetPlayIconTask(private val activity: EffectActivity) : Runnable {
    override fun run() {
        (activity.findViewById<android.view.View>(ViewIds.ib_effect_play) as ImageView).setImageResource(R.mipmap.ic_demo_video_play)
        activity.playingBeforePause = false
    }
}
