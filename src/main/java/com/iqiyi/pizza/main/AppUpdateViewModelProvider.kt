/*
 * Returns the AppUpdateViewModel stored for this MainActivity, so repeated calls yield the same
 * instance while the activity lives.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.ViewModelProviders

internal class AppUpdateViewModelProvider(private val activity: MainActivity) : () -> AppUpdateViewModel {
    override fun invoke(): AppUpdateViewModel {
        return ViewModelProviders.of(activity)
                .get(AppUpdateViewModel::class.java)
    }
}
