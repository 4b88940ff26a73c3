/*
 * Declares no members of its own and only gives the cut screen its own ViewControllerOwner
 * subclass.
 */
package com.iqiyi.pizza.edit.videocut

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class CutLocalVideoViewModel(application: Application) : ViewControllerOwner(application)
