/*
 * Shows the parent storage request's microphone rationale text, whatever permission name is passed
 * in.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.app.base.showRationaleDialog

internal class MicRationaleRetry(val parent: StoragePermissionRequest) : Function1<String, Unit> {

    override fun invoke(permission: String) {
        parent.activity.showRationaleDialog(parent.micRationale.value)
    }
}
