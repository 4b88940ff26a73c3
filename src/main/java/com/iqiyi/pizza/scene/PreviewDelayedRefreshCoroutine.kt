/*
 * Blocks the calling thread for 500 ms and then starts the activity's player.
 */
package com.iqiyi.pizza.scene

internal class PreviewDelayedRefreshCoroutine(private val activity: ProtoPreviewActivity) {
    fun run() {
        Thread.sleep(500)
        activity.startPlayer()
    }
}
