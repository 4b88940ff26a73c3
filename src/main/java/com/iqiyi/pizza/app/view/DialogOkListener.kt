/*
 * A dialog OK button listener that runs the given action on a press and does nothing when it is
 * null.
 */
package com.iqiyi.pizza.app.view

import android.content.DialogInterface
import android.support.v7.app.AlertDialog

internal class DialogOkListener(val dialog: AlertDialog.Builder,
                                val action: (() -> Unit)?) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        action?.invoke()
    }
}
