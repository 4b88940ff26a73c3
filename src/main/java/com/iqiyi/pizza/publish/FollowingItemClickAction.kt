package com.iqiyi.pizza.publish

import android.view.View

/**
 * Passes the result-snapshot entry at the clicked position to activity.returnResult.
 */
class FollowingItemClickAction(val activity: FollowingSearchActivity) : (Int, View) -> Unit {
    override fun invoke(position: Int, view: View) = activity.returnResult(activity.searchViewModel.getResultSnapshot()[position])
}
