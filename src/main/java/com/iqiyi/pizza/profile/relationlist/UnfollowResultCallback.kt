/*
 * Applies an unfollow result. On success it resets the row's follow button to the follow label,
 * white text and green background, and lowers the profile's relation. On failure it shows the
 * operation-failure toast.
 */
package com.iqiyi.pizza.profile.relationlist

import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.showToastWithGravity

class UnfollowResultCallback(private val parent: UnfollowAction) : (Boolean) -> Unit {
	override fun invoke(result: Boolean) {
		onUnfollowResult(result)
	}

	fun onUnfollowResult(result: Boolean) {
		if (result) {
			parent.view.findViewById<TextView>(ViewIds.btn_follow).text =
					parent.activity.resources.getString(R.string.following_follow)
			parent.view.findViewById<TextView>(ViewIds.btn_follow).setTextColor(
				parent.activity.resources.getColor(
					R.color.white
				)
			)
			parent.view.findViewById<TextView>(ViewIds.btn_follow).background =
					parent.activity.resources.getDrawable(R.drawable.bg_gradient_green)
			// This changes the shared profile object in place, so later reads see the lowered
			// code; for example, a relation of 3 becomes 1.
			parent.profile.relation -= 2
		} else {
			parent.context.showToastWithGravity(parent.activity.resources.getString(R.string.following_operate_failure))
		}
	}
}
