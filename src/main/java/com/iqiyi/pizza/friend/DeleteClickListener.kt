/*
 * Removes a recommended user's row when its delete button is tapped. It reports the click, takes
 * the profile out of the controller's list, tells the adapter and marks the user as read. It then
 * closes the activity's canLoadMore gate for 250 ms through DeleteDelayCoroutine, so a second tap
 * in that window is ignored. That gate is the state shared with the activity and the coroutine.
 */
package com.iqiyi.pizza.friend

import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.launchOnMain

internal class DeleteClickListener(val activity: FindFriendsActivity,
                                   val view: View,
                                   val profile: UserProfile,
                                   val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        PingbackReporter.reportFriendBlock("delete", profile.uid.toString())
        val viewModel = activity.recommendFriendsViewController
        if (FindFriendsActivity.getCanLoadMore(activity)) {
            FindFriendsActivity.setCanLoadMore(activity, false)
            // Adapter positions run one ahead of list indexes because row 0 is taken by the
            // null-profile row; tapping row 3 removes profiles[2].
            viewModel.profiles.removeAt(position - 1)
            FindFriendsActivity.getAdapter(activity).notifyItemRemoved(position)
            // Rebinding every row from the removed position onward refreshes the position each
            // row's listeners captured. Without it those listeners would point one past their
            // item.
            FindFriendsActivity.getAdapter(activity).notifyItemRangeChanged(position, viewModel.profiles.size)
            activity.recommendFriendsViewController.reportRead(profile.uid)
            launchOnMain {
                DeleteDelayCoroutine(this@DeleteClickListener).run()
            }
        }

        // This check runs even when the gate was closed. Once no profiles remain, the footer moves
        // to the end state and row 0 is rebound, so updateEmptyState shows the empty text.
        if (viewModel.profiles.isEmpty()) {
            viewModel.footerState = RecommendFriendsViewController.endState
            FindFriendsActivity.getAdapter(activity).notifyItemChanged(0)
        }
    }
}
