/*
 * Callable that only finishes the preview activity.
 */
package com.iqiyi.pizza.edit.corecord

internal class PreviewFinishAction(private val activity: CoRecordPreviewActivity) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }

}
