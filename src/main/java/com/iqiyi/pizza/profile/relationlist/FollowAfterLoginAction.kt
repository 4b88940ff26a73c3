/*
 * A callback handed to loginOrRenew that runs the activity's follow task for the listener's stored
 * view and profile.
 */
package com.iqiyi.pizza.profile.relationlist

class FollowAfterLoginAction(val state: FollowButtonClickListener) : () -> Unit {
	override fun invoke() {
		state.activity.launchFollowTaskInternal(
			state.view,
			state.profile,
			state.activity.isFollower,
			state.activity.isOtherUser
		)
	}
}
