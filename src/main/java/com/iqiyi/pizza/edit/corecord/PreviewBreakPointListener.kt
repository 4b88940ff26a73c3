/*
 * Drives the preview screen through the break-point guide. When the guide appears, playback is
 * disabled and the guide is marked as shown. Moving on resets the player and the seek bar, and
 * acknowledging dismisses the guide.
 */
package com.iqiyi.pizza.edit.corecord

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.edit.corecord.view.BreakPointSeekBar
import com.iqiyi.pizza.edit.corecord.view.GuideFragment

class PreviewBreakPointListener(private val activity: CoRecordPreviewActivity) : GuideFragment.GuideListener {

    override fun onShow() {
        CoRecordPreviewActivity.setPlaybackEnabled(activity, false)
        // Set as soon as the guide shows, so it counts as seen even if the user never reaches
        // onKnow.
        PrefSettings.CORECORD_GUIDE_SHOWN = true
        CoRecordPreviewActivity.setAddButtonPosition(activity,false)
    }

    override fun onNext() {
        // 重置
        CoRecordPreviewActivity.getEditorPlayer(activity).setSpeed(0)
        val seekBar = activity.findViewById<BreakPointSeekBar>(ViewIds.co_record_progress)
        seekBar.progress = 0
        CoRecordPreviewActivity.setPlaybackEnabled(activity, true)
    }

    override fun onKnow() {
        CoRecordPreviewActivity.dismissGuide(activity)
    }

}
