/*
 * Applies each original-sound slider value live: it becomes the pending original volume and goes
 * to the player with the flag true, which marks the original track.
 */
package com.iqiyi.pizza.preview

internal class OriginVolumeHandler(private val activity: EditPreviewActivity) : (Int) -> Unit {
    override fun invoke(volume: Int) = onVolumeChanged(volume)

    fun onVolumeChanged(volume: Int) {
        activity.tempOriginalVolume = volume
        activity.editorPlayerController.setTrackMute(volume, true)
    }
}
