/*
 * Confirms leaving the preview editor. With exitDirectly, it posts a RangeItem for the activity's
 * draft list position and exits at once. Otherwise it saves the draft first and exits in
 * PreviewErrorHandler's callback.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.app.event.RangeItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.cache2.VideoEditDraftManager

internal class PreviewConfirmAction(
    internal val activity: ProtoPreviewActivity,
    private val exitDirectly: Boolean
) : () -> Unit {

    override fun invoke() {
        if (exitDirectly) {
            EventBusHelper.post(RangeItem(activity.draftListPosition, 1))
            activity.exitEditor()
        } else {
            VideoEditDraftManager.getInstance().saveDraftWithCallback(activity, PreviewErrorHandler(this))
        }
    }
}
