/*
 * Opens the tapped user's profile screen. It records the click, then starts UserProfileActivity
 * with the profile as a Serializable extra and a SourceInfo naming this page, block and item.
 */
package com.iqiyi.pizza.friend

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.statistics.PingbackReporter
import java.io.Serializable

internal class UserItemClickListener(val activity: FindFriendsActivity,
                                     val view: View,
                                     val profile: UserProfile,
                                     val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        PingbackReporter.reportFriendBlock("user_item", profile.uid.toString())
        activity.run {
            val intent = Intent(activity, UserProfileActivity::class.java)
            // The cast needs UserProfile to implement Serializable; if it does not, the tap throws
            // ClassCastException.
            intent.putExtra("key_user", profile as Serializable)
            // The three SourceInfo strings tell the profile screen the visit came from the
            // user_item block of the find-friend page.
            intent.putExtra("extra_source_info", SourceInfo("find_friend", "friend_blk", "user_item"))
            if (this !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
        }
    }
}
