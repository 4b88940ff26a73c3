/*
 * No-argument action whose invocation only asks the activity to request its permission.
 */
package com.iqiyi.pizza.friend

class LoadFriendsAction(private val activity: ContactFriendsActivity) : () -> Unit {
    override fun invoke() {
        requestPermission()
    }

    fun requestPermission() {
        activity.invokeRequestPermission()
    }
}
