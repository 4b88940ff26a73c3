/*
 * Function object that shows the login page for its activity, then calls the callback if one was
 * given.
 */
package com.iqiyi.pizza.repository

import android.app.Activity

private class ActivityActionRunner(
    private val activity: Activity,
    private val callback: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        PizzaManager.showLoginPage(activity)
        callback?.invoke()
    }
}
