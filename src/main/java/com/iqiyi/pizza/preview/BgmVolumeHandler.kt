/*
 * Applies each background-music slider value live: it becomes the activity's pending music volume
 * and goes to the player with the flag false, which marks the music track.
 */
package com.iqiyi.pizza.preview

internal class BgmVolumeHandler(private val activity: EditPreviewActivity) : (Int) -> Unit {
    override fun invoke(volume: Int) = onVolumeChanged(volume)

    fun onVolumeChanged(volume: Int) {
        activity.tempMusicVolume = volume
        activity.editorPlayerController.setTrackMute(volume, false)
    }
}
