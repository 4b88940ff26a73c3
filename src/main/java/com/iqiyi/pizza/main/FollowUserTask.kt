/*
 * Follow action for one user. It shows a toast when userId matches the signed-in passport uid as a
 * string. Otherwise it records userId and followFrom on the main view model.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.R
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.util.AndroidUtils

internal class FollowUserTask(private val activity: MainActivity, private val userId: Long, private val followFrom: Int) : () -> Unit {
    override fun invoke() {
        if (userId.toString() == PassportDataHelper.getPassportUid()) {
            AndroidUtils.showToastWithGravity(activity, activity.getString(R.string.recommend_follow_self))
        } else {
            activity.mainViewModel.setFollowFeedPosition(userId, followFrom)
        }
    }
}
