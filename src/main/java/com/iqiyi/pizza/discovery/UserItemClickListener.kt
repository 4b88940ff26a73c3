/*
 * Handles a tap on a user search result: it reports a reclick pingback with the uid and position,
 * then opens that user's profile through the binder's fragment context.
 */
package com.iqiyi.pizza.discovery

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.statistics.PingbackReporter
import java.io.Serializable

internal class UserItemClickListener(private val binder: UserResultBinder, private val itemView: View
                                              , private val profile: UserProfile, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        PingbackReporter.reportSearchReclick("user_item", profile.uid.toString(), position)
        // If the fragment has no context, nothing opens, though the pingback is already sent.
        binder.fragment.context?.let {
            Intent(it, UserProfileActivity::class.java).apply {
                // The cast picks the Serializable overload of putExtra.
                putExtra("key_user", profile as Serializable)
                putExtra("extra_source_info", SourceInfo("search_re", "user_reblk", "user_item"))
                // A non-activity context can only start an activity in a new task.
                if (it !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }.let { intent -> it.startActivity(intent) }
        }
    }
}
