/*
 * Supplies the activity-scoped AppUpdateViewModel on demand, so a lazy delegate built from it
 * shares one instance per activity.
 */
package com.iqiyi.pizza.profile.setting

import android.arch.lifecycle.ViewModelProviders
import com.iqiyi.pizza.main.AppUpdateViewModel

class ActivityUpdateViewModelLazy(private val activity: SettingActivity) : Function0<AppUpdateViewModel> {
    override fun invoke(): AppUpdateViewModel {
        return ViewModelProviders.of(activity).get(AppUpdateViewModel::class.java)
    }

}
