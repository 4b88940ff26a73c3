package com.iqiyi.pizza.edit.corecord

import com.iqiyi.pizza.videoedit.digest.TimeListener

/**
 * Hands each playback tick to the co-record preview's progress bar and clip list.
 */
internal class PreviewProgressListener(private val activity: CoRecordPreviewActivity) : TimeListener {

    override fun onTick(currentTime: Int) {
        activity.updateProgress(currentTime)
    }
}
