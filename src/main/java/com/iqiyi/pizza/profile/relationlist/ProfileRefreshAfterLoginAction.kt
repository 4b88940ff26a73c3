/*
 * A post-login callback that repeats FollowClickAction's followUserWithLogin call with the
 * listener's activity, view and profile.
 */
package com.iqiyi.pizza.profile.relationlist

class ProfileRefreshAfterLoginAction(val parent: FollowClickAction) : () -> Unit {
	override fun invoke() {
		parent.state.activity.followUserWithLogin(parent.state.activity, parent.state.view, parent.state.profile)
	}
}
