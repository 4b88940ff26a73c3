/*
 * Exit button handler: sends a local EXIT broadcast through the dialog's application context, then
 * finishes the dialog.
 */
package com.iqiyi.pizza.app

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.view.View

internal class ExitClickListener(private val dialog: AppUpdateDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        LocalBroadcastManager.getInstance(dialog.applicationContext)
            .sendBroadcast(Intent("com.iqiyi.pizza.action.EXIT"))
        dialog.finish()
    }
}
