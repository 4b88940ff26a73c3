/*
 * Dispatches item binding to the follow view: position 0 binds the header and ignores the profile,
 * and every other position binds a common item with it.
 */
package com.iqiyi.pizza.recommend.video.view

import android.view.View
import com.iqiyi.pizza.data.model.UserProfile

internal class FollowActionHandler(private val followView: RecommendFollowView) :
        Function3<View, UserProfile?, Int, Unit> {

    override fun invoke(view: View, profile: UserProfile?, pos: Int) {
        if (pos == 0) {
            followView.bindHeader(view)
        } else {
            followView.bindCommonItem(view, profile, pos)
        }
    }
}
