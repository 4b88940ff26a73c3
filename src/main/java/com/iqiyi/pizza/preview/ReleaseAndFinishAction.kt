/*
 * When invoked, stops the activity's editor player and then finishes the activity.
 */
package com.iqiyi.pizza.preview

internal class ReleaseAndFinishAction(private val activity: EditPreviewActivity) : () -> Unit {

    override fun invoke() {
        activity.editorPlayerController.stop()
        activity.finish()
    }
}
