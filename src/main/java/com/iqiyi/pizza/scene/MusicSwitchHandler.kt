package com.iqiyi.pizza.scene

import com.iqiyi.pizza.cache2.VideoEditDraftManager

/**
 * Handles music switch data changes
 */
internal class MusicSwitchHandler(private val activity: ProtoMusicAdjustActivity) : (Boolean) -> Unit {
    override fun invoke(isOn: Boolean) {
        activity.setControlsVisibleFor(isVisible = true)
        if (isOn) {
            /**
             * cache volume
             */
            with(activity) {
                // Restores the volumes cached before the switch and writes them to the draft only
                // when music turns on.
                setOriginalVolume(previousOriginalVolume)
                setMusicVolume(previousMusicVolume)
                VideoEditDraftManager.getInstance().setVolumes(activity, originalVolume, musicVolume)
                setDraftEdited(edited = true)
            }
        }
        activity.setVolumePreviewDialog(null)
        // Marked edited whether the switch turned on or off.
        activity.setDraftEdited(edited = true)
    }
}
