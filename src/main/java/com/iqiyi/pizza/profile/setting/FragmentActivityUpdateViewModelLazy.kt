/*
 * Supplies the AppUpdateViewModel of the about fragment's host activity, which other users of that
 * activity share. Invoking it while the fragment is detached throws.
 */
package com.iqiyi.pizza.profile.setting

import android.arch.lifecycle.ViewModelProviders
import com.iqiyi.pizza.main.AppUpdateViewModel

class FragmentActivityUpdateViewModelLazy(private val hostFragment: AboutFragment) : Function0<AppUpdateViewModel> {

    override fun invoke(): AppUpdateViewModel {
        return ViewModelProviders.of(hostFragment.activity!!).get(AppUpdateViewModel::class.java)
    }

}
