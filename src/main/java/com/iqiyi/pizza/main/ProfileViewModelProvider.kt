package com.iqiyi.pizza.main

import com.iqiyi.pizza.profile.viewcontroller.ProfileViewModel

internal class ProfileViewModelProvider(private val activity: MainActivity) : () -> ProfileViewModel {
    override fun invoke(): ProfileViewModel {
        return activity.mainViewModel.get(ProfileViewModel::class.java)
    }

}
