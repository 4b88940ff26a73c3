/*
 * Runnable wrapper that dismisses the held AlertDialog each time it runs.
 */
package com.iqiyi.pizza.web

import android.support.v7.app.AlertDialog

internal class DialogDismissRunnable(private val dialog: AlertDialog) : Runnable {
    override fun run() {
        dialog.dismiss()
    }
}
