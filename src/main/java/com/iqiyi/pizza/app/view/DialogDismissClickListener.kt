package com.iqiyi.pizza.app.view

import android.support.v7.app.AlertDialog
import android.view.View

/**
 * Dismiss dialog listener.
 *
 * @param dialog Dialog to dismiss.
 */
class DialogDismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    /**
     * Dismisses the dialog on any click; the clicked view is ignored.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
