package com.iqiyi.pizza.app.view

import android.support.v7.app.AlertDialog
import android.view.View

/**
 * Cancel listener.
 *
 * @param dialog Dialog to dismiss.
 */
class CancelClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    /**
     * Dismisses the dialog on any click; the clicked view is ignored.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
