/*
 * Close-button handler: dismisses the owning TipDialog, then reports onDismiss to its listener.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.view.View

internal class CloseClickListener(private val owner: TipDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.dismiss()
        owner.listener?.onDismiss()
    }
}
