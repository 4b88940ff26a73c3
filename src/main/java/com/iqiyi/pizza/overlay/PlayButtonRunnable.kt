/*
 * Resets the overlay play button's image to the play icon when run.
 */
package com.iqiyi.pizza.overlay

import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

internal class PlayButtonRunnable(private val activity: OverlayActivity) : Runnable {
    override fun run() {
        activity.findViewById<ImageView>(ViewIds.ib_overlay_play)
                .setImageResource(R.mipmap.ic_demo_video_play)
    }
}
