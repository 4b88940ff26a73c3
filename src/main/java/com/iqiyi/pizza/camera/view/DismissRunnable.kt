/*
 * Dismisses the given encode dialog, allowing state loss, when run.
 */
package com.iqiyi.pizza.camera.view

internal class DismissRunnable(private val dialog: EncodeProgressDialog) : Runnable {
    override fun run() {
        dialog.dismissAllowingStateLoss()
    }
}
