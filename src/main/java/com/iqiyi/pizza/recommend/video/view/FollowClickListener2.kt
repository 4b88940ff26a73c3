/*
 * On click, calls the follow view helper's onPlayStateChanged with 0 and the bound user's uid, and
 * does nothing while helper is null.
 */
package com.iqiyi.pizza.recommend.video.view

import android.view.View
import com.iqiyi.pizza.data.model.UserProfile

internal class FollowClickListener2(
    private val user: UserProfile,
    private val followView: RecommendFollowView,
    private val itemView: View
): View.OnClickListener {

    override fun onClick(view: View) {
        followView.helper?.onPlayStateChanged(0, user.uid)
    }
}
