/*
 * Looks up the SettingViewController from the setting activity's view model when invoked, for lazy
 * initialization.
 */
package com.iqiyi.pizza.profile.setting

class SettingViewModelLazy(private val activity: SettingActivity) : () -> SettingViewController {

    override fun invoke(): SettingViewController {
        return activity.getViewModel().getController(SettingViewController::class.java)
    }

}
