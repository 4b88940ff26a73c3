/*
 * Opens the user report screen for the feed's author and entity. When a logged-in user has not
 * agreed to the privacy policy, it shows the privacy dialog instead.
 */
package com.iqiyi.pizza.player.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.profile.UserReportActivity

class ReportLauncher(private val context: Context, private val feed: Feed) : () -> Unit {

    override fun invoke() {
        if (!PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
            PrivacyDialogActivity.launch(context)
        } else {
            val intent = Intent(context, UserReportActivity::class.java)
            intent.putExtra("report_type", 2)
            intent.putExtra("report_user_id", feed.uid)
            intent.putExtra("report_entity_id", feed.id)
            // Android rejects starting an activity from a context that is not an activity unless
            // the new-task flag is set.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
