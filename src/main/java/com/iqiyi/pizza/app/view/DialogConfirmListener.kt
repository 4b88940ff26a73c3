/*
 * A dialog button listener for confirming that runs its action if one is given and otherwise does
 * nothing.
 */
package com.iqiyi.pizza.app.view

import android.content.DialogInterface
import android.support.v7.app.AlertDialog

internal class DialogConfirmListener(val dialog: AlertDialog.Builder,
                                     val action: (() -> Unit)?) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        action?.invoke()
    }
}
