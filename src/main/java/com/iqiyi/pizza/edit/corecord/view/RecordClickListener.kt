/*
 * Start-recording handler: logs the tap, dismisses the owning TipDialog, then tells its listener
 * onBeginShoot.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class RecordClickListener(private val owner: TipDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportAddVideo("item_showbloc", "begin_shoot")
        owner.dismiss()
        owner.listener?.onBeginShoot()
    }
}
