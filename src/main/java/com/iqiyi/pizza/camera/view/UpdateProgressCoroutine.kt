/*
 * Reports completion once progress reaches maxProgress, then redraws the bar in every case.
 */
package com.iqiyi.pizza.camera.view

internal suspend fun updateProgressCoroutine(bar: BreakProgressBar, progress: Int) {
    if (progress >= bar.maxProgress) {
        bar.changeListener?.onCompleted()
    }
    bar.invalidate()
}
