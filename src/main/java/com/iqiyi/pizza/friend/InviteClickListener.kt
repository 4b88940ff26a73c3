/*
 * Invite-button handler. It logs an invite pingback with the friend's uid, then has the activity
 * open its share flow for the friend converted to a UserProfile.
 */
package com.iqiyi.pizza.friend

import android.view.View
import com.iqiyi.pizza.data.model.ContactFriend
import com.iqiyi.pizza.statistics.PingbackReporter

class InviteClickListener(val activity: ContactFriendsActivity, val view: View, val position: Int, val friend: ContactFriend) : View.OnClickListener {
    override fun onClick(view: View) {
        PingbackReporter.reportAddressFriend("invite_blk", "invite", "${friend.uid}")
        activity.invokeShowShare(friend.toUserProfile(friend))
    }
}
