/*
 * A result callback for removeClosedFollower that shows the operation-failure toast on the
 * listener's activity when the result is false. A true result does nothing.
 */
package com.iqiyi.pizza.profile.relationlist

import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.showToastWithGravity

class FollowFailureCallback(val parent: FollowToggleAction) : (Boolean) -> Unit {
	override fun invoke(result: Boolean) {
		onFollowResult(result)
	}

	fun onFollowResult(result: Boolean) {
		if (!result) {
			val activity = parent.state.activity
			val message = activity.resources.getString(R.string.following_operate_failure)
			activity.showToastWithGravity(message)
		}
	}
}
