/*
 * Keeps the activity's selectedTypes in step with the dialog: checking an item adds its index, and
 * unchecking removes that value.
 */
package com.iqiyi.pizza.log

import android.content.DialogInterface

class MultiChoiceListener(private val activity: LogUploadDialogActivity) : DialogInterface.OnMultiChoiceClickListener {

    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
        if (isChecked) {
            activity.selectedTypes.add(which)
        } else {
            activity.selectedTypes.remove(which)
        }
    }
}
