/*
 * A String callback that ignores its argument and always shows the same rationale dialog.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.app.base.showRationaleDialog

internal class CameraRationaleShower(
    private val activity: MainActivity,
    private val rationale: String
) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.showRationaleDialog(rationale)
    }
}
