package com.iqiyi.pizza.camera.view

import java.util.TimerTask

class ProgressTickTask internal constructor(private val bar: BreakProgressBar) : TimerTask() {
    override fun run() {
        if (!bar.paused) {
            bar.offsetProgress(1)
            // Converts steps to video length with the multiplication first to avoid truncation,
            // e.g. 50 of 100 steps at 15000 gives 7500.
            bar.changeListener?.onProgressChanged(bar.progress * bar.maxVideoLength / bar.maxProgress)
            // Never let the progress run past its maximum; a full bar stops (its update reports
            // the completion once).
            if (bar.progress >= bar.maxProgress) {
                bar.progress = bar.maxProgress
                bar.pause()
            }
        }
    }
}
