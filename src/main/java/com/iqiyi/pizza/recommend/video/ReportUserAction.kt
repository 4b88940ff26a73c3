/*
 * Opens the report screen for a feed, passing its author id and feed id with report type 2. A
 * logged-in user who has not agreed to the privacy policy gets the privacy dialog instead.
 */
package com.iqiyi.pizza.recommend.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.profile.UserReportActivity

class ReportUserAction(private val context: Context, private val feed: Feed) : () -> Unit{
    override fun invoke() {
        // Users who are not logged in skip the policy check and go straight to reporting.
        if (!PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
            PrivacyDialogActivity.launch(context)
        } else {
            val intent = Intent(context, UserReportActivity::class.java).apply {
                putExtra("report_type", 2)
                putExtra("report_user_id", feed.uid)
                putExtra("report_entity_id", feed.id)
                // A non-Activity context has no task of its own to start the screen in, so it
                // needs FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }
}
