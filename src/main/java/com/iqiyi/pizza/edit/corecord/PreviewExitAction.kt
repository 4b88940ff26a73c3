/*
 * Leaves the preview screen. With submit it posts a RangeItem holding the current time; otherwise
 * it saves the draft with a PathSelectCallback built from this action. The activity finishes in
 * both cases.
 */
package com.iqiyi.pizza.edit.corecord

import com.iqiyi.pizza.app.event.RangeItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.cache2.VideoEditDraftManager

internal class PreviewExitAction(internal val activity: CoRecordPreviewActivity,
                                 private val submit: Boolean) : () -> Unit {

    override fun invoke() {
        if (submit) {
            EventBusHelper.post(RangeItem(CoRecordPreviewActivity.getCurrentTime(activity), 1))
        } else {
            VideoEditDraftManager.getInstance().saveDraftWithCallback(activity, PathSelectCallback(this))
        }
        activity.finish()
    }

}
