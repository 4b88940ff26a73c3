/*
 * Tips button handler that logs a click and a display pingback, opens the tip dialog, then sets
 * shouldShowTip to false.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * Handles tips events.
 */
class TipsClickListener(private val activity: CoRecordPreviewActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportAddVideo("mvideo_opebloc", "tips_view")
        DisplayBlockReporter.reportAddVideoPage("item_showbloc")
        activity.showTipDialog()
        activity.shouldShowTip = false
    }

}
