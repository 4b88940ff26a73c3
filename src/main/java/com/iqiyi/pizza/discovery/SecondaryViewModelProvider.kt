/*
 * Each invocation builds a new UserSearchResultFragment2 that shares the pager adapter's
 * viewModel.
 */
package com.iqiyi.pizza.discovery

class SecondaryViewModelProvider(private val pagerAdapter: SearchPagerAdapter) : () -> UserSearchResultFragment2 {

    override fun invoke(): UserSearchResultFragment2 {
        return UserSearchResultFragment2.newInstance(pagerAdapter.viewModel)
    }
}
