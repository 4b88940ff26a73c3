/*
 * On click, sends the cut-setting pingback for the cut-edit entry and then opens the activity's
 * trans fragment.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class CutEditClickListener(private val activity: CoRecordEditActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        PingbackReporter.reportCutSetting("operate_itembloc", "cut_edit")
        CoRecordEditActivity.showTransFragmentStatic(activity)
    }

}
