/*
 * Applies a volume picked in the popup to the player as the pending transProgress;
 * SaveResultHandler later commits it or falls back to voiceProgress.
 */
package com.iqiyi.pizza.edit.corecord

import com.iqiyi.pizza.util2.Logger2 as Logger

internal class VolumeChangeHandler(
    private val activity: CoRecordEditActivity
) : ((Int) -> Unit) {
    override fun invoke(volume: Int) {
        applyOriginVolume(volume)
    }

    fun applyOriginVolume(volume: Int) {
        Logger.debug(CoRecordEditActivity::class.java, "popupBeautyWindow, originVolume: $volume")
        activity.transProgress = volume
        activity.editorPlayerController.setTrackMute(activity.transProgress, true)
    }
}
