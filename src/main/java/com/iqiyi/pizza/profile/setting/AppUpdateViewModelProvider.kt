/*
 * Fetches the AppUpdateViewModel from the fragment's host activity, so it is shared across that
 * activity.
 */
package com.iqiyi.pizza.profile.setting

import android.arch.lifecycle.ViewModelProviders
import com.iqiyi.pizza.main.AppUpdateViewModel

class AppUpdateViewModelProvider(private val fragment: SettingHomeFragment) {

    operator fun invoke(): AppUpdateViewModel {
        // Throws if the fragment is not attached to an activity.
        return ViewModelProviders.of(fragment.activity!!).get(AppUpdateViewModel::class.java)
    }
}
