/*
 * Reports a preview-block statistics event each time a volume is committed, passing the progress
 * value as text.
 */
package com.iqiyi.pizza.edit.corecord

import com.iqiyi.pizza.preview.VolumeAdjustPopup
import com.iqiyi.pizza.statistics.PingbackReporter

class VoiceChangeListener internal constructor() : VolumeAdjustPopup.VolumeCommitListener {
    override fun onVolumeCommitted(progress: Int) {
        PingbackReporter.reportPreviewBlock(
            block = "voice_block",
            rSeat = "change_voice",
            extra = progress.toString()
        )
    }
}
