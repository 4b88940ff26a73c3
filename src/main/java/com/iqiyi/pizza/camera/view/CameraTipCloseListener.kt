/*
 * Closes its tip dialog on click, running the dialog's onDismiss callback before dismissing it.
 */
package com.iqiyi.pizza.camera.view

import android.view.View

internal class CameraTipCloseListener(private val dialog: CameraTipDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.onDismiss()
        dialog.dismiss()
    }

}
