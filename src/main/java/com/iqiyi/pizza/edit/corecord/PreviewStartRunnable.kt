/*
 * Runnable that asks the owning listener's activity to refresh its controls.
 */
package com.iqiyi.pizza.edit.corecord

internal class PreviewStartRunnable(
    private val owner: CoRecordPlayerListener
) : Runnable {
    override fun run() {
        owner.activity.refreshControls()
    }
}
