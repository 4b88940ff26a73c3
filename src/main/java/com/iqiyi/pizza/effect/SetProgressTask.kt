/*
 * Seeks to the fraction scaled to 0–100 and truncated: fraction 0.256 gives 25.
 */
package com.iqiyi.pizza.effect

internal class SetProgressTask(private val activity: EffectActivity, private val fraction: Float) : Runnable {
    override fun run() {
        activity.playerController.seekToProgress((fraction * 100.0).toInt())
    }
}
