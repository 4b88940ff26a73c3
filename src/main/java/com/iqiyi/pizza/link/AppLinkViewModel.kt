/*
 * Owns view controllers for AppLinkActivity, which obtains its AppLinkViewController from it.
 */
package com.iqiyi.pizza.link

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class AppLinkViewModel(application: Application) : ViewControllerOwner(application)
