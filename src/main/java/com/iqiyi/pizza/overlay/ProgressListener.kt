/*
 * Seeks the activity to each timeline tick as a percentage of the duration, but only when not
 * playing and the duration is positive.
 */
package com.iqiyi.pizza.overlay

import com.iqiyi.pizza.videoedit.digest.TimeListener

class ProgressListener(internal val activity: OverlayActivity) : TimeListener {

    override fun onTick(time: Int) {
        val duration = activity.editorPlayerController.getDuration()
        if (duration > 0 && !activity.isPlaying) {
            // For example, a tick of 2500 with a duration of 10000 seeks to 25.0.
            activity.seekTo(
                    time.toDouble() / duration * 100)
        }
    }
}
