/*
 * Logs the tap, then moves the owning TipDialog forward one tip and redraws it. On the last tip
 * the tap is still logged, but the index stays put.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class NextClickListener(private val owner: TipDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportAddVideo("item_showbloc", "next_tips")
        if (owner.index + 1 < owner.count) {
            owner.index += 1
            owner.showTip()
        }
    }
}
