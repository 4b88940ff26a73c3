/*
 * Supplies the screen's CoRecordEditViewController from the activity's viewControllerProvider when
 * invoked.
 */
package com.iqiyi.pizza.edit.corecord

internal class ViewModelLoader(
    private val activity: CoRecordEditActivity
) : (() -> CoRecordEditViewController) {
    override fun invoke(): CoRecordEditViewController {
        return activity.viewControllerProvider.get(CoRecordEditViewController::class.java)
    }
}
