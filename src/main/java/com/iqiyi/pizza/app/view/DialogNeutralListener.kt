/*
 * A listener for the neutral dialog button that runs its action when pressed, or does nothing if
 * the action is null.
 */
package com.iqiyi.pizza.app.view

import android.content.DialogInterface
import android.support.v7.app.AlertDialog

internal class DialogNeutralListener(val dialog: AlertDialog.Builder,
                                     val action: (() -> Unit)?) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        action?.invoke()
    }
}
