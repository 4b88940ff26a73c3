/*
 * Each invocation builds a new UserSearchResultFragment that shares the pager adapter's viewModel.
 */
package com.iqiyi.pizza.discovery

class ViewModelProviderFactory(private val pagerAdapter: SearchPagerAdapter) : () -> UserSearchResultFragment {

    override fun invoke(): UserSearchResultFragment {
        return UserSearchResultFragment.newInstance(pagerAdapter.viewModel)
    }
}
