/*
 * Handles a tap on a followee card's close button: it reports the card's position to the item
 * action listener, then sends negative feedback about that user.
 */
package com.iqiyi.pizza.following

import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.repository.FeedRepository

internal class CloseClickListener(private val action: ItemActionListener,
                                  private val position: Int,
                                  private val profile: UserProfile) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        // The position is the one captured when the row was bound, not the holder's current
        // adapter position.
        action.onPositionChanged(position)
        // The clicked view's context is used, and only the profile's uid is sent.
        FeedRepository.sendFolloweeNegativeFeedback(clickedView.context, profile.uid)
    }
}
