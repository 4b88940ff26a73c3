/*
 * Starts the activity's player without any delay, on whichever thread runs it.
 */
package com.iqiyi.pizza.scene

internal class PreviewRefreshRunnable(private val activity: ProtoPreviewActivity) : Runnable {
    override fun run() {
        activity.startPlayer()
    }
}
