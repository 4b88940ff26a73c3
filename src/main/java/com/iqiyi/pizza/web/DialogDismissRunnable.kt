package com.iqiyi.pizza.web

import android.support.v7.app.l_2

internal class DialogDismissRunnable(private val dialog: l_2) : Runnable {
    override fun run() {
        // Dismisses the given dialog when run.
        dialog.dismiss()
    }
}
