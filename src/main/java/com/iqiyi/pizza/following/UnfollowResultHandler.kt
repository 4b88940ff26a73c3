/*
 * Applies the result of an unfollow request to a followee row and tells the user how it went.
 */
package com.iqiyi.pizza.following

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.util.AndroidUtils

class UnfollowResultHandler(private val profile: UserProfile, private val adapter: FolloweeAdapter, private val position: Int, private val view: View) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // Masking with 0b1 keeps only the lowest bit. For example, 0b11 becomes 0b01 and 0b10
            // becomes 0.
            profile.relation = profile.relation and 0b1
            // We need to notify the UI change
            adapter.notifyItemChanged(position)
            // A success toast is shown only when the view has a context.
            view.context?.let {
                AndroidUtils.showToast(it, it.resources.getString(R.string.recommend_unfollow_successful))
            }
        } else {
            // We need to notify the UI change
            adapter.notifyItemChanged(position)
            // On failure the relation is left unchanged. The row is still redrawn, so bindFollowee
            // hides the loading spinner.
            view.context?.let {
                AndroidUtils.showToast(it, it.resources.getString(R.string.following_unfollow_failure))
            }
        }
    }
}
