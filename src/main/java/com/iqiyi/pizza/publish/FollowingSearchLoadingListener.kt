/*
 * Retrying re-runs the search with the search box's current text, gives showLoading to the view
 * model as the callback, and always reports true.
 */
package com.iqiyi.pizza.publish

import android.widget.EditText
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.LoadingView

class FollowingSearchLoadingListener(val activity: FollowingSearchActivity) : LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        activity.searchViewModel.search(activity, activity.findViewById<EditText>(ViewIds.et_search).text.toString()) {
            activity.showLoading()
        }
        return true
    }
}
