/*
 * Ignores its argument and shows the parent activity's rationale dialog with the parent's
 * microphone rationale text.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.app.base.showRationaleDialog

class MicRationaleLambda(private val parent: StoragePermissionHandler) : (String) -> Unit {
    override fun invoke(it: String) {
        parent.activity.showRationaleDialog(parent.micRationale.value)
    }
}
