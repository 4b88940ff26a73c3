/*
 * Binds one followee row: avatar, nickname, recommendation text, follow-button state, and the
 * click listeners for follow, close and the profile. Every listener is created fresh on each bind
 * and captures this bind's position and profile. A tap therefore acts on the data the row showed
 * when it was last bound. Binding ends by hiding the loading spinner, which resets any loading
 * state left by FollowClickListener2.
 */
package com.iqiyi.pizza.following

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.util.loadImage
import com.iqiyi.pizza.util.setVisibleOrGone

class FolloweeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bindFollowee(position: Int, profile: UserProfile, action: ItemActionListener) {
        itemView.findViewById<RoundImageView>(ViewIds.following_followee_icon)
                .apply {
                    this.loadImage(profile.avatar)
                }

        itemView.findViewById<TextView>(ViewIds.following_followee_name)
                .apply {
                    text = profile.nickname
                }

        itemView.findViewById<TextView>(ViewIds.following_followee_info)
                .apply {
                    // If recInfo is null, the text is set to null and the field shows empty.
                    text = profile.recInfo?.description
                }

        itemView.findViewById<TextView>(ViewIds.following_followee_follow)
                .apply {
                    // The label and background are chosen from isFollowedByMe alone. A rebind
                    // after the relation changes therefore flips the button between the "follow"
                    // and "followed" looks.
                    if (profile.isFollowedByMe) {
                        text = itemView.context.getString(R.string.following_followed)
                        background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_following_followed)
                    } else {
                        text = itemView.context.getString(R.string.following_follow)
                        background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_following_follow)
                    }
                }
                .also { it.setOnClickListener(FollowClickListener2(followButton = it, holder = this, profile = profile, action = action, position = position)) }

        itemView.findViewById<ImageView>(ViewIds.following_followee_close)
                .apply {
                    setOnClickListener(CloseClickListener(action, position, profile))
                }

        // A tap anywhere else on the row opens the user's profile.
        itemView.setOnClickListener(ProfileClickListener(this, profile))

        // Hiding the icon and clearing its rotation must happen on every bind. Without it, a
        // recycled row could keep spinning after a follow or unfollow result.
        itemView.findViewById<ImageView>(ViewIds.following_followee_loading).apply {
            setVisibleOrGone(false)
        }
        itemView.findViewById<ImageView>(ViewIds.following_followee_loading).clearAnimation()
    }
}
