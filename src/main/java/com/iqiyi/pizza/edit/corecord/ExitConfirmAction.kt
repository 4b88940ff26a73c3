/*
 * Exit confirm handler that logs the exit pingback, clears the saved edit draft data for the
 * activity, then finishes it.
 */
package com.iqiyi.pizza.edit.corecord

import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * Confirm action.
 */
class ExitConfirmAction(private val activity: CoRecordPreviewActivity) : () -> Unit {

    override fun invoke() {
        PingbackReporter.reportAddVideo("exit_mvideobloc", "exit_sure")
        VideoEditDraftManager.getInstance().clearEditData(activity)
        activity.finish()
    }

}
