/*
 * Sends the close pingback and then dismisses the dialog.
 */
package com.iqiyi.pizza.signin.view

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class CloseClickListener(private val dialog: BonusDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        PingbackReporter.reportPageBlock(dialog.source, "close_pop", "bonus_new")
        dialog.dismiss()
    }
}
