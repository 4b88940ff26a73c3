/*
 * String callback that ignores its argument and shows the activity's no-permission state.
 */
package com.iqiyi.pizza.friend

class ReloadOnTextListener(private val activity: ContactFriendsActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.invokeShowNoPermissionState()
    }
}
