/*
 * Fills one followee row from a UserProfile with the avatar, nickname, a signature line and the
 * follow button state. It then passes the row, item, position and the three reference strings to
 * the activity's bindRecommendItem. It is used wherever a (View, UserProfile, Int) function is
 * expected.
 */
package com.iqiyi.pizza.profile.relationlist

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.util.loadCircleImage
import kotlinx.android.synthetic.main.item_recommended_followee.view.*

internal class FolloweeBinder(
        private val activity: FollowsProfileActivity,
        private val firstRef: String,
        private val secondRef: String,
        private val thirdRef: String) : (View, UserProfile, Int) -> Unit {
    override fun invoke(view: View, item: UserProfile, position: Int) {
        view.run {
            iv_recomm_avatar.loadCircleImage(item.avatar)
            tv_recommended_followee_name.text = item.nickname
            tv_signature.text = when {
            // deleted == 2 marks a cancelled account
            item.deleted == 2 -> activity.resources.getString(R.string.following_account_has_been_cancelled)
            // The cancelled check runs first, so it wins over any signature; only null or empty
            // signatures get the default text, and a whitespace-only one is shown as is.
            item.signature.isNullOrEmpty() -> activity.resources.getString(R.string.following_default_signature)
            else -> item.signature
            }
            activity.updateFollowButtonState(this, item)
            activity.bindRecommendItem(this, item, firstRef, position, secondRef, thirdRef)
        }
    }
}
