/*
 * On click, calls the follow view helper's onBufferUpdate with 0 and the bound user's uid, so a
 * null helper makes the click do nothing.
 */
package com.iqiyi.pizza.recommend.video.view

import android.view.View
import com.iqiyi.pizza.data.model.UserProfile

internal class UnfollowClickListener2(
    private val user: UserProfile,
    private val followView: RecommendFollowView,
    private val itemView: View
): View.OnClickListener {

    override fun onClick(view: View) {
        followView.helper?.onBufferUpdate(0, user.uid)
    }
}
