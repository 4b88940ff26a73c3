/*
 * View model with no members of its own; it only hosts view controllers, such as
 * SettingViewController, through ViewControllerOwner.
 */
package com.iqiyi.pizza.profile.setting

import android.app.Application

import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class SettingViewModel(app: Application) : ViewControllerOwner(app) {

}
