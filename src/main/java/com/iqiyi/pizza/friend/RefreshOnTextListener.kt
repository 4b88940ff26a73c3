/*
 * String callback that ignores its argument and fetches contacts again from the view model's
 * current cursor.
 */
package com.iqiyi.pizza.friend

class RefreshOnTextListener(private val activity: ContactFriendsActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        val viewModel = activity.getActivityViewModel()
        viewModel.getContacts(activity, viewModel.cursor)
    }
}
