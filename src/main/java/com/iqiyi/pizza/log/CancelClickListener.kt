/*
 * Finishes the log upload activity on cancel, so nothing is uploaded.
 */
package com.iqiyi.pizza.log

import android.content.DialogInterface

class CancelClickListener(private val activity: LogUploadDialogActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }

}
