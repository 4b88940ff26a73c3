/*
 * Fetches the WelfareViewController by class from the activity's mainViewModel on each invocation.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.signin.controller.WelfareViewController

internal class SignInViewModelProvider(private val activity: MainActivity) : () -> WelfareViewController {
    override fun invoke(): WelfareViewController {
        return activity.mainViewModel.getController(WelfareViewController::class.java)
    }
}
