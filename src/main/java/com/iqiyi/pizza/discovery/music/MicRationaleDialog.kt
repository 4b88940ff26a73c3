/*
 * Shows the microphone rationale from the parent record-audio request, ignoring the permission
 * name it receives.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.app.base.showRationaleDialog

internal class MicRationaleDialog(val parent: RecordAudioPermissionRequest) : Function1<String, Unit> {

    override fun invoke(permission: String) {
        parent.activity.showRationaleDialog(parent.micRationale.value)
    }

}
