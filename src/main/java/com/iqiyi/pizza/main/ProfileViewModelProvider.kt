/*
 * Fetches ProfileViewController by class from the activity's mainViewModel each time it is
 * invoked.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.profile.viewcontroller.ProfileViewController

internal class ProfileViewModelProvider(private val activity: MainActivity) : () -> ProfileViewController {
    override fun invoke(): ProfileViewController {
        return activity.mainViewModel.getController(ProfileViewController::class.java)
    }

}
