/*
 * Closes the given NotificationDialog whenever the view it listens to is clicked.
 */
package com.iqiyi.pizza.app.view

import android.view.View

internal class DismissClickListener constructor(private val dialog: NotificationDialog): View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
