package com.iqiyi.pizza.signin

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

/**
 * ViewControllerOwner subclass WithdrawActivity uses as its view model to obtain
 * WithdrawViewController.
 */
class WithdrawViewModel(app: Application) : ViewControllerOwner(app)
