/*
 * Finishes a volume save by clearing the processing flag. It then either commits the pending
 * volume to the draft or reapplies the last committed one, and always drops the popup reference.
 */
package com.iqiyi.pizza.edit.corecord

import com.iqiyi.pizza.cache2.VideoEditDraftManager

internal class SaveResultHandler(
    private val activity: CoRecordEditActivity
) : ((Boolean) -> Unit) {
    override fun invoke(result: Boolean) {
        onSaveResult(result)
    }

    fun onSaveResult(result: Boolean) {
        // postValue lets this run off the main thread.
        activity.viewController.processingState.postValue(false)
        if (result) {
            activity.voiceProgress = activity.transProgress
            VideoEditDraftManager.getInstance().setVolumes(activity, activity.voiceProgress, 100)
            activity.draftDirty = true
        } else {
            activity.editorPlayerController.setTrackMute(activity.voiceProgress, true)
        }
        activity.voicePopup = null
    }
}
