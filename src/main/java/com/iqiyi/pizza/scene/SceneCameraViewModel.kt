/*
 * Adds nothing to ViewControllerOwner; it is simply a separate ViewModel type.
 */
package com.iqiyi.pizza.scene

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class SceneCameraViewModel(application: Application) : ViewControllerOwner(application)
