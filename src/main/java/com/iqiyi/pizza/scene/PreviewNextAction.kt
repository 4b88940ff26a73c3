/*
 * A no-argument function that moves the activity on through goToNext.
 */
package com.iqiyi.pizza.scene

internal class PreviewNextAction(private val activity: ProtoPreviewActivity): () -> Unit {
    override fun invoke() {
        activity.goToNext()
    }
}
