/*
 * A row click listener that opens the tapped user's profile. It then reports the click to the
 * follow-list pingback with the list flags, tracking source, position and uid.
 */
package com.iqiyi.pizza.profile.relationlist

import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.statistics.PingbackReporter

class UnfollowClickListener(
	val activity: FollowsProfileActivity,
	val profile: UserProfile,
	val trackingSource: String,
	val position: Int
) : View.OnClickListener {

	override fun onClick(v: View?) {
		activity.openUserProfile(profile)
		PingbackReporter.reportFollowList(
			activity.isFollower,
			activity.isOtherUser.not(),
			trackingSource,
			position,
			profile.uid.toString()
		)
	}
}
