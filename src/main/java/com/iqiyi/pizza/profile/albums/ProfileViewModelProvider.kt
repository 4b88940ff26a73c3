/*
 * Supplies the ProfileFavouriteViewController from the fragment's viewControllerOwner when one is
 * set. Otherwise it takes the controller from a MainViewModel scoped to the fragment through
 * ViewModelProviders. Each call looks the controller up again, and nothing is cached here.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.ViewModelProviders
import com.iqiyi.pizza.main.MainViewModel
import com.iqiyi.pizza.profile.viewcontroller.ProfileFavouriteViewController

/**
 * 获取页面的控制器：没有控制器持有者时从 MainViewModel 中获取
 *
 * @property fragment 当前页面
 * @constructor
 */
internal class ProfileViewModelProvider(private val fragment: ProfileAlbumsFragment) : () -> ProfileFavouriteViewController {
    override fun invoke(): ProfileFavouriteViewController {
        return if (fragment.viewControllerOwner == null) {
            ViewModelProviders.of(fragment).get(MainViewModel::class.java).getController(ProfileFavouriteViewController::class.java)
        } else {
            fragment.viewControllerOwner!!.getController(ProfileFavouriteViewController::class.java)
        }
    }
}
