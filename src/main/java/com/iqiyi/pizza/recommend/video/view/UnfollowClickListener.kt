/*
 * On click, sends an "unfollow_btn" pingback with the row position and gives that position and the
 * profile's uid to the owner's helper onPlayStateChanged. The profile must not be null.
 */
package com.iqiyi.pizza.recommend.video.view

import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.statistics.PingbackReporter

internal class UnfollowClickListener(private val owner: RecommendFollowView, private val view: View?, private val profile: UserProfile?, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        PingbackReporter.reportUserEnd("unfollow_btn", position)
        owner.helper?.onPlayStateChanged(position, profile!!.uid)
    }
}
