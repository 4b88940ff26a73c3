/*
 * Dialog button listener that runs an optional no-argument callback on click, whichever button
 * index was pressed.
 */
package com.iqiyi.pizza.app.view

import android.content.DialogInterface
import android.support.v7.app.AlertDialog

class DialogActionClickListener(private val dialogBuilder: AlertDialog.Builder,
                                private val callback: (() -> Unit)?)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        callback?.invoke()
    }
}
