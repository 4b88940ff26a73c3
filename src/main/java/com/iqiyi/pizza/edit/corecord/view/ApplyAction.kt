/*
 * Runs when an edit is applied: deletes the owning fragment's selected items, then reports that it
 * finished.
 */
package com.iqiyi.pizza.edit.corecord.view

internal class ApplyAction(private val owner: CoRecordCutFragment) : () -> Unit {
    override fun invoke() {
        owner.controller?.deleteSelected(owner.context!!)
        owner.closeListener?.onFinished()
    }
}
