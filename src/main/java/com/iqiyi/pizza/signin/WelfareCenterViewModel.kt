/*
 * Empty ViewControllerOwner subclass that gives the welfare center its own view-model type.
 */
package com.iqiyi.pizza.signin

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class WelfareCenterViewModel(app: Application) : ViewControllerOwner(app) {
}
