/*
 * Receives the repository's unfollow result for the row its FollowClickListener was built for.
 * Success clears the user's relation bits above the lowest one and redraws the row, and either
 * outcome shows a toast.
 */
package com.iqiyi.pizza.following

import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils

class UnfollowCallback(private val followClickListener: FollowClickListener) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        onUnfollowResult(success)
    }

    private fun onUnfollowResult(success: Boolean) {
        val fragment = followClickListener.binder.fragment
        if (success) {
            // The and with 1 keeps only the lowest bit, so relation 3 becomes 1 and relation 2
            // becomes 0.
            followClickListener.user.relation = followClickListener.user.relation and 1
            fragment.placeholderAdapter?.notifyItemChanged(followClickListener.position)
            fragment.context?.let { context: Context ->
                AndroidUtils.showToast(
                        context,
                        fragment.resources.getString(R.string.recommend_unfollow_successful)
                )
            }
        } else {
            fragment.context?.let { context: Context ->
                AndroidUtils.showToast(context, fragment.resources.getString(R.string.following_unfollow_failure))
            }
        }
    }

}
