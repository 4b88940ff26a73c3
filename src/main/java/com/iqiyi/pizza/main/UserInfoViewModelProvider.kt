/*
 * Builds a new ProfileFragment with flags true and false, owned by the shared MainViewModel.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.profile.albums.ProfileFragment

internal class UserInfoViewModelProvider(private val viewModel: MainViewModel) : () -> ProfileFragment {
    override fun invoke(): ProfileFragment {
        return ProfileFragment.newInstance(true, false, owner = viewModel)
    }
}
