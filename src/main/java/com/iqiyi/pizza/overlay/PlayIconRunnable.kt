/*
 * Runnable that switches the overlay screen's play button image back to the play icon.
 */
package com.iqiyi.pizza.overlay

import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

internal class PlayIconRunnable(val activity: OverlayActivity) :Runnable{
    override fun run() {
        activity.findViewById<ImageView>(ViewIds.ib_overlay_play).setImageResource(R.mipmap.ic_demo_video_play)
    }
}
