/*
 * Shows the owner's microphone rationale text in a dialog and ignores the permission string; the
 * lazy text is shared with the owner.
 */
package com.iqiyi.pizza.discovery.topic

import com.iqiyi.pizza.app.base.showRationaleDialog

internal class MicPermissionRationale(private val owner: RecordAudioPermissionRequest) : (String) -> Unit {
    override fun invoke(it: String) {
        owner.activity.run {
            showRationaleDialog(owner.micRationale.value)
        }
    }
}
