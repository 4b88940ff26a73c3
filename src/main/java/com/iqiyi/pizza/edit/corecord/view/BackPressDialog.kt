/*
 * A dialog whose back press dismisses it and then reports onDismiss to the owning TipDialog's
 * listener.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.app.Dialog
import android.content.Context

class BackPressDialog(private val owner: TipDialog, context: Context?, theme: Int) : Dialog(context, theme) {
    override fun onBackPressed() {
        dismiss()
        owner.listener?.onDismiss()
    }
}
