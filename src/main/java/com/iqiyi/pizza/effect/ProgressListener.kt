/*
 * Turns engine ticks into a percentage for EffectActivity, but only while progressEnabled is set
 * and before firstLoadDone. For example, timestamp 1500 with duration 6000 gives 25.0, and a
 * non-positive duration is skipped.
 */
package com.iqiyi.pizza.effect

import com.iqiyi.pizza.videoedit.digest.TimeListener

internal class ProgressListener(private val activity: EffectActivity) : TimeListener {
    override fun onTick(timestamp: Int) {
        if (activity.progressEnabled) {
            val duration = activity.playerController.getDuration()
            if (duration > 0 && !activity.firstLoadDone) {
                activity.onVideoProgress(timestamp.toDouble() / duration.toDouble() * 100)
            }
        }
    }
}
