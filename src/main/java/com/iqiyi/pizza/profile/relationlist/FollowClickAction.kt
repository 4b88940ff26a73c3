/*
 * Runs when the unfollow dialog is confirmed. It reports the click to the follow-list pingback
 * using the listener's trackingKey and position. It then calls the activity's followUserWithLogin
 * directly when logged in, or through ProfileRefreshAfterLoginAction after loginOrRenew.
 */
package com.iqiyi.pizza.profile.relationlist

import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.PingbackReporter

class FollowClickAction(val state: FollowButtonClickListener) : () -> Unit {
	override fun invoke() {
		PingbackReporter.reportFollowList(
			state.activity.isFollower,
			state.activity.isOtherUser.not(),
			state.trackingKey,
			state.position,
			state.profile.uid.toString()
		)
		if (PizzaManager.instance.hasValidLogin()) {
			state.activity.followUserWithLogin(state.activity, state.view, state.profile)
		} else {
			PizzaManager.instance.loginOrRenew(state.activity, ProfileRefreshAfterLoginAction(this))
		}
	}
}
