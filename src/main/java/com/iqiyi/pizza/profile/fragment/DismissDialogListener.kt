/*
 * Closes the dialog it is attached to, whichever button was pressed.
 */
package com.iqiyi.pizza.profile.fragment

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
