/*
 * Handles a failed comment publish by reporting a numeric failure code, closing the progress
 * dialog and showing the failure toast.
 */
package com.iqiyi.pizza.comment

import android.support.v7.app.AlertDialog
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.util.AndroidUtils

internal class PublishFailCallback(private val dialog: AlertDialog,
                                   private val sender: SendClickListener) : (String?) -> Unit {

    /**
     * Codes must match exactly; any other code, null included, reports 9.
     */
    override fun invoke(code: String?) {
        // map the server's error text to the statistics code
        StatisticsReporter.reportPublishFailure(
                when (code) {
                    "I10004" -> 1
                    "2："+"用户被禁言"-> 2
                    "3："+"云控不允许评论" -> 3
                    "I10008" -> 4
                    else -> 9
                }
        )

        // The dialog is closed only after reporting; the toast text comes from the sending
        // dialog's resources.
        dialog.dismiss()
        AndroidUtils.showToast(AppContext.sharedInstance,
                sender.fragment.getString(R.string.comment_publish_fail))
    }

}
