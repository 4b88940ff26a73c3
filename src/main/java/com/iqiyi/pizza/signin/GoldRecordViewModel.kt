/*
 * Adds nothing to ViewControllerOwner; it only gives a gold record screen its own view model type.
 */
package com.iqiyi.pizza.signin

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class GoldRecordViewModel(app: Application) : ViewControllerOwner(app) {
}
