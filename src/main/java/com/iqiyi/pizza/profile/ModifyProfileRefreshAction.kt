/*
 * A callable action that runs the activity's inherited back-press behaviour when invoked.
 */
package com.iqiyi.pizza.profile

internal class ModifyProfileRefreshAction(private val activity: ModifyProfileActivity) : Function0<Unit> {

    override fun invoke() {
        activity.callSuperOnBackPressed()
    }
}
