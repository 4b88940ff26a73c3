/*
 * Runnable whose only work is calling the activity's togglePlayback.
 */
package com.iqiyi.pizza.preview

internal class PreviewRunnable(private val activity: EditPreviewActivity) : Runnable {
    override fun run() {
        activity.togglePlayback()
    }
}
