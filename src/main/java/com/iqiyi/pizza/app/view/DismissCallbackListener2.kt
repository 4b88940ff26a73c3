/*
 * Runs an optional callback whenever the dialog is dismissed, by any means.
 */
package com.iqiyi.pizza.app.view

import android.content.DialogInterface

class DismissCallbackListener2(private val callback: (() -> Unit)?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        callback?.invoke()
    }
}
