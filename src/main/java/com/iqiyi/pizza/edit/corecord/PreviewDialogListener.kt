/*
 * Links the tip dialog to the preview activity. Dismissal re-enables playback and shows the tip
 * guide, and a tip change pauses the player, shows the play icon and updates the selected tip.
 */
package com.iqiyi.pizza.edit.corecord

import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.edit.corecord.view.TipDialog
import com.iqiyi.pizza.util.setVisibleOrGone

class PreviewDialogListener(private val activity: CoRecordPreviewActivity) : TipDialog.TipListener {

    override fun onDismiss() {
        CoRecordPreviewActivity.setPlaybackEnabled(activity, true)
        CoRecordPreviewActivity.showTipGuideStatic(activity)
    }

    override fun onTipChanged(index: Int) {
        CoRecordPreviewActivity.getEditorPlayer(activity).pause()
        val iv = activity.findViewById<ImageView>(ViewIds.co_record_play)
        iv.setVisibleOrGone(true)

        CoRecordPreviewActivity.updateSelectedTip(activity,index)
    }

    override fun onBeginShoot() {
        // getTipDialog may return null, and then only addVideoStatic runs.
        CoRecordPreviewActivity.getTipDialog(activity)?.dismiss()
        CoRecordPreviewActivity.addVideoStatic(activity)
    }

}
