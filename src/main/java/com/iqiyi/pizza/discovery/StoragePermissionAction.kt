/*
 * Shows the search activity's rationale dialog with its stored text, ignoring the permission name.
 */
package com.iqiyi.pizza.discovery

internal class StoragePermissionAction(private val activity: SearchActivity, private val rationaleText: String): (String) -> Unit {
    override fun invoke(permission: String) {
        activity.showRationaleDialog(rationaleText)
    }
}
