/*
 * Creates a new FollowingFragment bound to the shared MainViewModel on each call.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.following.FollowingFragment

internal class FollowingViewModelProvider(private val viewModel: MainViewModel) : () -> FollowingFragment {
    override fun invoke(): FollowingFragment {
        return FollowingFragment.newInstance(viewModel)
    }
}
