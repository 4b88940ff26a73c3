package com.iqiyi.pizza.profile

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher

/**
 * Delete an item at a given position and given type of list.
 */
internal class DeleteItemAction(private val activity: DraftListActivity) : (Int, Int) -> Unit {

    /**
     * itemType 0 reports a video delete, and any other value reports a scene delete. The launched
     * job only shows the dialog; nothing is deleted unless it is confirmed.
     */
    override fun invoke(position: Int, itemType: Int) {
        if (itemType == 0) {
            PingbackReporter.reportDraft("video_delete", "video_blk")
        } else {
            PingbackReporter.reportDraft("vscene_delete", "vscene_blk")
        }

        launchWithContext(mainDispatcher()) {
            DialogFactory(activity).showConfirmDialog(
                    activity.getString(R.string.draft_delete_desc),
                    activity.getString(R.string.ok),
                    activity.getString(R.string.publish_fail_cancel),
                    {
                        // Uses the itemType and position captured when delete was pressed.
                        DraftListActivity.clearDraftFor(activity, itemType, position)
                    }
            )
        }
    }
}
