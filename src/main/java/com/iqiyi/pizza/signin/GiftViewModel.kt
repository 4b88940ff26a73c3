package com.iqiyi.pizza.signin

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

/**
 * View model for the gift screen; it adds nothing to ViewControllerOwner.
 */
class GiftViewModel(app: Application) : ViewControllerOwner(app)
