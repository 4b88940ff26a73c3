/*
 * Handles the bonus dialog's main button by running the dialog's registered action, if any, and
 * then sending a pingback; the dialog is not dismissed here.
 */
package com.iqiyi.pizza.signin.view

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class ActionClickListener(private val dialog: BonusDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.action?.invoke(dialog)
        PingbackReporter.reportPageBlock(dialog.source, "signing_bonus", "bonus_new")
    }

}
