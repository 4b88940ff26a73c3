/*
 * Follow-button handler. It logs a follow pingback with the friend's uid, then asks the activity's
 * view model to update the relation of the row at position, using the friend converted to a
 * UserProfile.
 */
package com.iqiyi.pizza.friend

import android.view.View
import com.iqiyi.pizza.data.model.ContactFriend
import com.iqiyi.pizza.statistics.PingbackReporter

class FollowClickListener2(val activity: ContactFriendsActivity, val view: View, val position: Int, val friend: ContactFriend) :View.OnClickListener {
    override fun onClick(view: View) {
        PingbackReporter.reportAddressFriend("joined_blk", "follow", "${friend.uid}")
        activity.getActivityViewModel().updateFriendRelation(position, friend.toUserProfile(friend))
    }
}
