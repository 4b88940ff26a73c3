/*
 * Opens the user profile screen for a tapped contact friend. It first logs a pingback with the
 * block and seat from the activity's source info for that friend. The converted profile and the
 * same source info go to UserProfileActivity as intent extras.
 */
package com.iqiyi.pizza.friend

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.model.ContactFriend
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.statistics.PingbackReporter
import java.io.Serializable

class ProfileClickListener(val activity: ContactFriendsActivity, val view: View, val position: Int, val friend: ContactFriend) : View.OnClickListener {
    override fun onClick(view: View) {
        PingbackReporter.reportAddressFriend(activity.getSourceInfoOf(friend).block, activity.getSourceInfoOf(friend).rSeat, "${friend.uid}")
        // Friends with a null relation are still logged, but no profile screen opens for them.
        friend.relation?.apply {
            // This local shadows the property, so startActivity and the Intent context use it as a
            // plain Activity. The extra below reaches the property through the qualified this.
            val activity: Activity = activity
            activity.startActivity(Intent(activity, UserProfileActivity::class.java).apply {
                putExtra("key_user", friend.toUserProfile(friend) as Serializable)
                putExtra("extra_source_info", this@ProfileClickListener.activity.getSourceInfoOf(friend))
                if (activity !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            })
        }
    }
}
