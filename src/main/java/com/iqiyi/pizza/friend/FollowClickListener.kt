/*
 * Handles a tap on a row's follow button: it records the click, then calls the controller's
 * followAuthor with the row's adapter position and profile.
 */
package com.iqiyi.pizza.friend

import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.statistics.PingbackReporter

internal class FollowClickListener(val activity: FindFriendsActivity,
                                   val view: View,
                                   val profile: UserProfile,
                                   val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        PingbackReporter.reportFriendBlock("follow", profile.uid.toString())
        activity.recommendFriendsViewController.followAuthor(position, profile)
    }
}
