/*
 * Initializer for the adapter's lazy welfareViewController; each call asks the view model's
 * getController for a WelfareViewController.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.signin.controller.WelfareViewController

internal class SignInViewModelProvider2(
        private val viewModel: MainViewModel) : Function0<WelfareViewController> {
    override fun invoke(): WelfareViewController {
        return viewModel.getController(WelfareViewController::class.java)
    }
}
