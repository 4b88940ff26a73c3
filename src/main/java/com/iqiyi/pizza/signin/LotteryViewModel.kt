/*
 * Adds nothing to ViewControllerOwner; it gives the lottery screen its own view model type.
 */
package com.iqiyi.pizza.signin

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class LotteryViewModel(app: Application) : ViewControllerOwner(app) {
}
