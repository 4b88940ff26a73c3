/*
 * Shows the fixed rationale in the activity's dialog whenever invoked; the string argument is
 * ignored.
 */
package com.iqiyi.pizza.profile


class ShowCameraRationale(private val activity: DraftListActivity, private val rationale: String) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.showRationaleDialog(rationale)
    }

}
