/*
 * Adds nothing to ViewControllerOwner; it only gives the rank screen its own view model type.
 */
package com.iqiyi.pizza.signin

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class GoldRankViewModel(app: Application) : ViewControllerOwner(app) {
}
