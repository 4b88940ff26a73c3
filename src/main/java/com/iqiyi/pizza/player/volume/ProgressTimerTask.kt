/*
 * Timer task that, when it fires on the timer's thread, switches to the main dispatcher and hides
 * the given VolumeProgressBar.
 */
package com.iqiyi.pizza.player.volume

import com.iqiyi.pizza.ext.launchOnMain
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.setVisibleOrGone
import java.util.TimerTask

class ProgressTimerTask(private val progressBar: VolumeProgressBar): TimerTask() {
    override fun run() {
        launchOnMain(mainDispatcher()) {
            progressBar.setVisibleOrGone(false)
        }
    }
}
