/*
 * Subclasses ViewControllerOwner with no added members, passing the Application straight through.
 */
package com.iqiyi.pizza.web

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class WebViewModel(application: Application) : ViewControllerOwner(application)
