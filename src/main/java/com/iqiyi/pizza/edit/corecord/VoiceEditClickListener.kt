/*
 * Handles the voice-edit entry: a click sends the cut-setting pingback and the voice-block preview
 * report, in that order, then opens the activity's voice popup.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PingbackReporter

// 语音编辑
internal class VoiceEditClickListener(private val activity: CoRecordEditActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        PingbackReporter.reportCutSetting("operate_itembloc", "voice_edit")
        DisplayBlockReporter.instance.reportScenesPreview("voice_block")
        CoRecordEditActivity.showVoicePopupStatic(activity)
    }

}
