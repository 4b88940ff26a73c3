/*
 * Ends a volume-dialog session using the dismiss flag. It resets the position data and clears the
 * activity's dialog reference. It then either keeps the pending volumes or puts the player back to
 * the saved ones. Outside co-shoot sources, it writes the saved volumes to the draft and to
 * EditDataObservable.
 */
package com.iqiyi.pizza.preview

import com.iqiyi.pizza.cache2.EditDataObservable
import com.iqiyi.pizza.cache2.VideoEditDraftManager

internal class VolumeApplyHandler(private val activity: EditPreviewActivity) : (Boolean) -> Unit {
    override fun invoke(apply: Boolean) = onApply(apply)

    fun onApply(apply: Boolean) {
        activity.getViewModel().getCurrentPositionData().value = 0
        activity.volumeDialog = null
        // On apply, the temp values written live by the slider handlers become the saved volumes;
        // otherwise the player returns to the saved volumes and the temp values stay as they are.
        if (apply) {
            activity.originalVolume = activity.tempOriginalVolume
            activity.musicVolume = activity.tempMusicVolume
        } else {
            activity.editorPlayerController.setTrackMute(activity.originalVolume, true)
            activity.editorPlayerController.setTrackMute(activity.musicVolume, false)
        }
        // Co-shoot edits are not written back to the draft
        if (activity.sourceType != EditSource.FROM_COSHOOT && activity.sourceType != EditSource.FROM_COSHOOT_LOCAL) {
            // This write sits outside the apply branch, so it happens on abandon as well, storing
            // the unchanged saved volumes.
            val draftManager = VideoEditDraftManager.getInstance()
            draftManager.setVolumes(activity, activity.originalVolume, activity.musicVolume)
            EditDataObservable.instance.setPrimaryLevel(activity.originalVolume)
            EditDataObservable.instance.setSecondaryLevel(activity.musicVolume)
        }
    }
}
