/*
 * Shows the play icon on the activity's play button and leaves the recorded playback state
 * unchanged.
 */
package com.iqiyi.pizza.effect

import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

internal class ShowPlayIconTask(private val activity: EffectActivity) : Runnable {
    override fun run() {
        (activity.findViewById<android.view.View>(ViewIds.ib_effect_play) as ImageView).setImageResource(R.mipmap.ic_demo_video_play)
    }
}
