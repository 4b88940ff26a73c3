/*
 * Shows the owner's micRationale text in a dialog and ignores the permission string.
 */
package com.iqiyi.pizza.discovery.topic

import com.iqiyi.pizza.app.base.showRationaleDialog

internal class StoragePermissionFallback(private val owner: StoragePermissionRequest) : (String) -> Unit {
    override fun invoke(permission: String) {
        owner.activity.run {
            showRationaleDialog(owner.micRationale.value)
        }
    }
}
