/*
 * Handles a tap on a row's follow button by branching on the button's current text. Either
 * followed label opens an unfollow confirmation dialog that runs FollowClickAction. The plain
 * follow label reports the click, then follows at once or defers to FollowAfterLoginAction until
 * login. The cancelled-account label asks whether to remove the user and runs FollowToggleAction.
 * Each deferred action gets this listener and reads its fields only when it runs.
 */
package com.iqiyi.pizza.profile.relationlist

import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.PingbackReporter

class FollowButtonClickListener(
	val activity: FollowsProfileActivity,
	val view: View,
	val trackingKey: String,
	val position: Int,
	val profile: UserProfile,
	val trackingSource: String
) : View.OnClickListener {

	override fun onClick(v: View?) {
		val followButton = view.findViewById<TextView>(ViewIds.btn_follow)
		val text = followButton.text
		// Text matching none of the four labels does nothing.
		if (text == activity.resources.getString(R.string.following_followed) || text == activity.resources.getString(
				R.string.following_has_followed
			)
		) {
			DialogFactory(activity).showConfirmDialog(
				"确定不再关注此人？",
				"确定",
				"取消",
				FollowClickAction(
					this
				)
			)
		} else if (text == activity.resources.getString(R.string.following_follow)) {
			PingbackReporter.reportFollowList(
				activity.isFollower,
				activity.isOtherUser.not(),
				trackingSource,
				position,
				profile.uid.toString()
			)
			// The list flags come from the activity at click time, not from when the listener was
			// built.
			if (PizzaManager.instance.hasValidLogin()) {
				activity.launchFollowTaskInternal(view, profile, activity.isFollower, activity.isOtherUser)
			} else {
				PizzaManager.instance.loginOrRenew(activity, FollowAfterLoginAction(this))
			}
		} else if (text == activity.resources.getString(R.string.following_cancelled_account)) {
			DialogFactory(activity).showConfirmDialog(
				"是否将此用户移出列表？",
				"是",
				"否",
				FollowToggleAction(this)
			)
		}
	}
}
