/*
 * Action that asks PermissionNavigator to open a component named by a fixed package and activity
 * class, using the captured activity.
 */
package com.iqiyi.pizza.util

import android.app.Activity

internal class OpenNotificationSettingsAction(
        private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        PermissionNavigator.openComponent(activity, "com.coloros.safecenter", "com.coloros.notificationmanager.AppNotificationSettingsActivity")
    }
}
