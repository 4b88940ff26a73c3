/*
 * Handles a tap on the clear-drafts button. It sends a pingback, then shows a confirm dialog on
 * the main dispatcher. The dialog's OK callback empties both draft adapters and refreshes the
 * empty state and tab labels, but only when model.areAllDraftsCached(activity) returns true;
 * otherwise it shows a failure toast.
 */
package com.iqiyi.pizza.profile

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher

/**
 * Listener of the clear drafts button.
 */
internal class ClearDraftsClickListener(private val activity: DraftListActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportDraft("draft_clear", "draft_type")
        // The pingback above is sent on every tap, before the user confirms, so it counts taps
        // rather than clears. The dialog is built inside a main-dispatcher coroutine because it
        // works with views.
        launchWithContext(mainDispatcher()) {
            val confirmDialog = DialogFactory(activity)
            confirmDialog.showConfirmDialog(
                    activity.getString(R.string.draft_clear_desc),
                    activity.getString(R.string.ok),
                    activity.getString(R.string.publish_fail_cancel),
                    {
                        val model =DraftListActivity.getViewModel(activity)
                        if (model.areAllDraftsCached(activity)) {
                            DraftListActivity.getVideoAdapter(activity)?.setItems(arrayListOf())
                            DraftListActivity.getProtoAdapter(activity)?.setItems(arrayListOf())
                            // Both lists are emptied before these two calls, so the empty state
                            // and tab labels are worked out from empty adapters.
                            DraftListActivity.updateEmptyStateOf(activity)
                            DraftListActivity.refreshTabLabels(activity)
                        } else {
                            AndroidUtils.showToastWithGravity(
                                    activity,
                                    activity.getString(R.string.draft_clear_fail)
                            )
                        }
                    }
            )
        }
    }
}
