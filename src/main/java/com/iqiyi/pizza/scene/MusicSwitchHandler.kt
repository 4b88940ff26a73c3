/*
 * Reacts to the music switch by showing the controls, clearing the volume preview dialog and
 * marking the activity edited.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.cache2.VideoEditDraftManager

/**
 * Handles music switch data changes
 */
internal class MusicSwitchHandler(private val activity: ProtoMusicAdjustActivity) : (Boolean) -> Unit {
    override fun invoke(isOn: Boolean) {
        activity.setControlsVisible(isVisible = true)
        // Only when switched on are the previous original and music volumes made current and saved
        // to the draft through VideoEditDraftManager.
        if (isOn) {
            /**
             * cache volume
             */
            with(activity) {
                originalVolume = previousOriginalVolume
                musicVolume = previousMusicVolume
                VideoEditDraftManager.getInstance().setVolumes(activity, originalVolume, musicVolume)
                isEdited = true
            }
        }
        activity.volumePreviewDialog = null
        activity.isEdited = true
    }
}
