/*
 * Asks PizzaManager to unfollow the profile's uid and hands the result to UnfollowResultCallback,
 * which restyles this action's view. An exception thrown by the call is printed and swallowed.
 */
package com.iqiyi.pizza.profile.relationlist

import android.content.Context
import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.repository.PizzaManager

class UnfollowAction(
	val activity: FollowsProfileActivity,
	val context: Context,
	val profile: UserProfile,
	val view: View
) : () -> Unit {
	override fun invoke() {
		try {
			PizzaManager.instance.unfollowUser(
				context,
				profile.uid,
				UnfollowResultCallback(this)
			)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
}
