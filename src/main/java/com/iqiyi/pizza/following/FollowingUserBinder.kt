/*
 * Binds one recommended-user row and is used as a function of view, user and position. It fills
 * the avatar, nickname and reason, styles the follow button's text, color and background by
 * isFollowedByMe, and attaches click listeners that open the profile or toggle following.
 */
package com.iqiyi.pizza.following

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.util.loadCircleImage

class FollowingUserBinder(val fragment: FollowingFeedFragment) : (View, UserProfile, Int) -> Unit {

    override fun invoke(view: View, item: UserProfile, position: Int) {
        bindItem(view, item, position)
    }

    private fun bindItem(itemView: View, item: UserProfile, position: Int) {
        val ivAvatar: ImageView = itemView.findViewById(ViewIds.iv_recomm_avatar)
        ivAvatar.loadCircleImage(item.avatar)
        val tvNickname: TextView = itemView.findViewById(ViewIds.tv_recommended_followee_name)
        tvNickname.text = item.nickname
        val tvReason: TextView = itemView.findViewById(ViewIds.tv_recommended_talent_reason)
        tvReason.text = item.talentReason
        val tvFollow: TextView = itemView.findViewById(ViewIds.btn_follow)
        // Text, color and background all depend on the same isFollowedByMe value, so a rebind
        // after the relation changes keeps all three in agreement.
        tvFollow.text = fragment.resources.getString(
                if (item.isFollowedByMe) R.string.following_followed else R.string.following_follow
        )
        itemView.findViewById<TextView>(ViewIds.btn_follow)
                .setTextColor(fragment.resources.getColor(
                        if (item.isFollowedByMe) R.color.colorProfileHint else R.color.white
                ))
        val tvFollowBackground: TextView = itemView.findViewById(ViewIds.btn_follow)
        tvFollowBackground.background = fragment.resources.getDrawable(
                if (item.isFollowedByMe) R.drawable.bg_has_followed else R.drawable.bg_gradient_green
        )
        // Listeners are created again on every bind, so a recycled view carries the current item
        // and position rather than those of its earlier row.
        itemView.setOnClickListener(UserProfileClickListener(this, item))
        itemView.findViewById<TextView>(ViewIds.btn_follow).setOnClickListener(FollowClickListener(this, item, position))
    }

}
