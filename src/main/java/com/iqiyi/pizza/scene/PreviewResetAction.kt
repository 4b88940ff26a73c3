/*
 * Invoking it exits the proto preview editor, the same as PreviewRefreshAction.
 */
package com.iqiyi.pizza.scene

internal class PreviewResetAction(private val activity: ProtoPreviewActivity) : () -> Unit {

    override fun invoke() {
        activity.exitEditor()
    }
}
