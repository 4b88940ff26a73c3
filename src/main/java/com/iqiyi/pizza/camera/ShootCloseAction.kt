/*
 * Runs when the shoot screen closes. It either posts a RangeItem at the current position or saves
 * a draft, then finishes the activity.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.app.event.RangeItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.cache2.VideoEditDraftManager

class ShootCloseAction(val activity: CameraActivity, private val isFromCoShoot: Boolean) : () -> Unit {

    override fun invoke() {
        if (isFromCoShoot) {
            // The co-shoot path posts without checking the recorded length.
            EventBusHelper.post(RangeItem(getCurrentPosition(activity), 0))
        } else {
            // Recordings shorter than 3000 are not kept as a draft
            if (getTotalDuration(activity, activity.cameraViewModel.getDuration()) < 3000) {
                EventBusHelper.post(RangeItem(getCurrentPosition(activity), 0))
            } else {
                // The save reports back through StickerSelectCallback, which discards the edit
                // data once the draft is saved.
                VideoEditDraftManager.getInstance().saveDraftWithCallback(activity, StickerSelectCallback(this))
            }
        }
        // Runs on every path right after the post or the save request, without waiting for the
        // save callback.
        activity.finish()
    }
}
