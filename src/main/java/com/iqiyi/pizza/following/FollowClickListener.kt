/*
 * Toggles the follow state of one recommended user. Following goes through the fragment's view
 * model by list position, and unfollowing goes through the repository with a callback that later
 * updates the row.
 */
package com.iqiyi.pizza.following

import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.repository.PizzaRepo

class FollowClickListener(
        val binder: FollowingUserBinder,
        val user: UserProfile,
        val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!user.isFollowedByMe) {
            binder.fragment.followingViewModel?.followUser(position, user)
        } else {
            PizzaRepo.unfollowUser(binder.fragment.context, user.uid, UnfollowCallback(this))
        }
    }
}
