/*
 * On click, sends the publish-button pingback and then asks the edit activity to publish the
 * draft.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class PublishClickListener(private val activity: CoRecordEditActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        PingbackReporter.reportCutSetting("operate_itembloc", "next_publishbtn")
        CoRecordEditActivity.publishDraftStatic(activity)
    }

}
