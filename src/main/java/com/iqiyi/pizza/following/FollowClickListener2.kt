/*
 * Handles a tap on a followee's follow button. It switches the button into a loading state, then
 * hands the click to the item action listener.
 */
package com.iqiyi.pizza.following

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.util.setVisibleOrGone

internal class FollowClickListener2(
        private val followButton: TextView,
        private val holder: FolloweeViewHolder,
        private val profile: UserProfile,
        private val action: ItemActionListener,
        private val position: Int
) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        // The label is cleared so the spinning loading icon shows in its place. Nothing here
        // restores the label or stops the spinner. Both happen only when the row is bound again:
        // FolloweeViewHolder.bindFollowee sets the text and hides the icon.
        followButton.text = ""
        holder.itemView.findViewById<ImageView>(ViewIds.following_followee_loading).apply {
            setVisibleOrGone(true)
            startAnimation(AnimationUtils.loadAnimation(followButton.context, R.anim.anim_ptr_rotate))
        }
        // The listener gets the clicked view and the position captured at bind time.
        action.onItemClick(clickedView, position)
    }
}
