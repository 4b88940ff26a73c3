/*
 * Home screen view model that adds nothing to ViewControllerOwner.
 */
package com.iqiyi.pizza.home

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class HomeViewModel(application: Application) : ViewControllerOwner(application)
