/*
 * When the dialog is dismissed, this calls the owner's confirmCallback if one is set, and does
 * nothing if it is null.
 */
package com.iqiyi.pizza.app.view

import android.content.DialogInterface

internal class DismissCallbackListener internal constructor(private val owner: TabbedBottomSheetDialog): DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        owner.confirmCallback?.invoke()
    }
}
