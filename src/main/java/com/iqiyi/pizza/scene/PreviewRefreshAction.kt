/*
 * Invoking it simply exits the proto preview editor.
 */
package com.iqiyi.pizza.scene

internal class PreviewRefreshAction(private val activity: ProtoPreviewActivity) : () -> Unit {

    override fun invoke() {
        activity.exitEditor()
    }
}
