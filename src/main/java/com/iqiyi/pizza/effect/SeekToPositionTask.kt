/*
 * Seeks the activity's player controller to the progress value given at construction.
 */
package com.iqiyi.pizza.effect

internal class SeekToPositionTask(private val activity: EffectActivity, private val position: Int) : Runnable {
    override fun run() {
        activity.playerController.seekToProgress(position)
    }
}
