/*
 * Lifecycle view model for the co-shoot screen, adding nothing to ViewControllerOwner.
 */
package com.iqiyi.pizza.camera

import android.app.Application

import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class CoShootViewModel(application: Application) : ViewControllerOwner(application)
