/*
 * Ignores its string argument and shows the parent's microphone rationale; the Lazy text is
 * computed on first use.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.app.base.showRationaleDialog

internal class MicRationaleHandler(private val parent: MicPermissionRequestLambda):(String) -> Unit {
    override fun invoke(it: String) {
        parent.activity.showRationaleDialog(parent.micRationale.value)
    }

}
