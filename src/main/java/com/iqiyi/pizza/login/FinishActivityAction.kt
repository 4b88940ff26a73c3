/*
 * Invoked as a no-arg callback, it finishes the given LoginDialogActivity.
 */
package com.iqiyi.pizza.login

class FinishActivityAction(private val activity: LoginDialogActivity) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }

}
