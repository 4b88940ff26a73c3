/*
 * A view model built from the Application that adds no members of its own to ViewControllerOwner.
 */
package com.iqiyi.pizza.player.common

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class PlayerViewModel(application: Application) : ViewControllerOwner(application)
