/*
 * On click, sends a "follow_btn" pingback with the row position, then gives that position and the
 * profile's uid to the owner's helper onBufferUpdate. The uid is 0 when there is no profile.
 */
package com.iqiyi.pizza.recommend.video.view

import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.statistics.PingbackReporter

internal class FollowClickListener(private val owner: RecommendFollowView, private val view: View?, private val profile: UserProfile?, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        PingbackReporter.reportUserEnd("follow_btn", position)
        owner.helper?.onBufferUpdate(position, profile?.uid ?: 0)
    }
}
