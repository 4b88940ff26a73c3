/*
 * Seeks to the progress mirrored from the end, truncated: fraction 0.25 gives 100 - 25 = 75.
 */
package com.iqiyi.pizza.effect

internal class SetInverseProgressTask(private val activity: EffectActivity, private val fraction: Float) : Runnable {
    override fun run() {
        activity.playerController.seekToProgress((100.0 - fraction * 100.0).toInt())
    }
}
