/*
 * Returns the AppUpdateViewModel scoped to the fragment's activity, so callers within that
 * activity share one instance.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.ViewModelProviders
import com.iqiyi.pizza.main.AppUpdateViewModel

class AppUpdateViewModelProvider(private val owner: ProfileFragment) : () -> AppUpdateViewModel {
    override fun invoke(): AppUpdateViewModel {
        return ViewModelProviders.of(owner.activity!!).get(AppUpdateViewModel::class.java)
    }

}
