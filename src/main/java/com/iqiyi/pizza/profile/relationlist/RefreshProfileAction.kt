/*
 * A post-login callback for FollowToggleAction that calls followUserWithLogin with the listener's
 * activity, view and profile.
 */
package com.iqiyi.pizza.profile.relationlist

class RefreshProfileAction(val parent: FollowToggleAction) : () -> Unit {
	override fun invoke() {
		parent.state.activity.followUserWithLogin(parent.state.activity, parent.state.view, parent.state.profile)
	}
}
