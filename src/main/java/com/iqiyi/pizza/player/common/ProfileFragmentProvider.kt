/*
 * Lazily supplies the adapter's profile page by creating a ProfileFragment owned by the adapter's
 * ViewControllerOwner.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.profile.albums.ProfileFragment

internal class ProfileFragmentProvider(private val pagerAdapter: PlayerPagerAdapter) : () -> ProfileFragment {
    override fun invoke(): ProfileFragment {
        return ProfileFragment.newInstance(owner = pagerAdapter.viewModel)
    }
}
