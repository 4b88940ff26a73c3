/*
 * Adapts a plain Kotlin callback to a dialog cancel listener, ignoring the dialog argument.
 */
package com.iqiyi.pizza.main

import android.content.DialogInterface

internal class CancelListenerAdapter(
        private val callback: () -> Unit) : DialogInterface.OnCancelListener {

    override fun onCancel(di: DialogInterface?) {
        callback()
    }
}
