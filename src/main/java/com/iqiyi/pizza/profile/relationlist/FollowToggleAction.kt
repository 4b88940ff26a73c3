/*
 * Runs when removal of a cancelled-account row is confirmed. On a list where isFollower is false,
 * it calls followUserWithLogin, deferring to RefreshProfileAction when not logged in. Otherwise it
 * asks removeClosedFollower to drop the user, printing and swallowing any exception thrown.
 */
package com.iqiyi.pizza.profile.relationlist

import com.iqiyi.pizza.repository.PizzaManager

class FollowToggleAction(val state: FollowButtonClickListener) : () -> Unit {
	override fun invoke() {
		if (!state.activity.isFollower) {
			if (PizzaManager.instance.hasValidLogin()) {
				state.activity.followUserWithLogin(
					state.activity,
					state.view,
					state.profile
				)
			} else {
				PizzaManager.instance.loginOrRenew(state.activity, RefreshProfileAction(this))
			}
		} else {
			try {
				PizzaManager.instance.removeClosedFollower(
					state.activity,
					state.profile.uid,
					FollowFailureCallback(this)
				)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}
}
