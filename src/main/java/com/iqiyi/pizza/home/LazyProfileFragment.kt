/*
 * Builds a new ProfileFragment through newInstance, passing the pager adapter's homeViewModel as
 * the segmentate argument.
 */
package com.iqiyi.pizza.home

import com.iqiyi.pizza.profile.albums.ProfileFragment

internal class LazyProfileFragment(private val pagerAdapter: HomePagerAdapter) : (() -> ProfileFragment) {
    override fun invoke() = ProfileFragment.newInstance(
            segmentate = pagerAdapter.homeViewModel
    )
}
