/*
 * Runnable that switches the overlay screen's play button image to the pause icon when run.
 */
package com.iqiyi.pizza.overlay

import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

internal class PauseIconRunnable(val activity: OverlayActivity) : Runnable {
    override fun run() {
        activity.findViewById<ImageView>(ViewIds.ib_overlay_play).setImageResource(R.mipmap.ic_demo_video_pause)
    }
}
