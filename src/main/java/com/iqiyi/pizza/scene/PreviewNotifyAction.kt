/*
 * A no-argument function that takes the activity to recording through goToRecord.
 */
package com.iqiyi.pizza.scene

internal class PreviewNotifyAction(private val activity: ProtoPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.goToRecord()
    }
}
