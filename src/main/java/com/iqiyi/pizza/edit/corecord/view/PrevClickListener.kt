/*
 * Logs the tap, then moves the owning TipDialog back one tip and redraws it. On the first tip the
 * tap is still logged, but nothing moves.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class PrevClickListener(private val owner: TipDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportAddVideo("item_showbloc", "pre_tips")
        if (owner.index - 1 >= 0) {
            owner.index -= 1
            owner.showTip()
        }
    }
}
