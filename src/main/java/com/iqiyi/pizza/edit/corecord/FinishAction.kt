/*
 * Closes the co-record edit activity when invoked as a no-argument callback.
 */
package com.iqiyi.pizza.edit.corecord

internal class FinishAction(
    private val activity: CoRecordEditActivity
) : (() -> Unit) {
    override fun invoke() {
        activity.finish()
    }
}
