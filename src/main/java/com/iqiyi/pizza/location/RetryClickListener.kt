/*
 * Retry handler that runs the current query again at its stored cursor: a search when the activity
 * is searching, a nearby load otherwise. It always reports true.
 */
package com.iqiyi.pizza.location

import com.iqiyi.pizza.app.view.LoadingView

class RetryClickListener(private val activity: LocationAddActivity) : LoadingView.RetryListener {

    override fun canRetry(): Boolean {
        if (activity.searching) {
            activity.vm.search(activity.searchCursor)
        } else {
            activity.vm.loadNearby(activity.nearbyCursor)
        }
        return true
    }

}
