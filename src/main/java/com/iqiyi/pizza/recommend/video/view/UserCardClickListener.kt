/*
 * Opens UserProfileActivity for the bound user when the card is clicked, after reporting a
 * user_cardbtn pingback.
 */
package com.iqiyi.pizza.recommend.video.view

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.statistics.PingbackReporter
import java.io.Serializable

internal class UserCardClickListener(
    private val user: UserProfile,
    private val followView: RecommendFollowView,
    private val itemView: View
): View.OnClickListener {

    override fun onClick(view: View) {
        PingbackReporter.reportUserEnd("user_cardbtn")
        val context = view.context
        val intent = Intent(context, UserProfileActivity::class.java).apply {
            // The user goes in as a Serializable extra under key_user, so the cast needs
            // UserProfile to implement Serializable.
            putExtra("key_user", user as Serializable)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context, so the flag is added only in that case.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
    }
}
