/*
 * When the loading view asks to retry, this fetches contacts again from the view model's current
 * cursor and reports the retry as accepted.
 */
package com.iqiyi.pizza.friend

import com.iqiyi.pizza.app.view.LoadingView

class ContactLoadingListener(
        private val activity: ContactFriendsActivity) : LoadingView.RetryListener {

    override fun canRetry(): Boolean {
        activity.getActivityViewModel().apply {
            getContacts(activity,
                    cursor)
        }
        return true
    }
}
