/*
 * Each invocation builds a new SearchResultFragment that shares the pager adapter's viewModel.
 */
package com.iqiyi.pizza.discovery

class TertiaryViewModelProvider(private val pagerAdapter: SearchPagerAdapter) : () -> SearchResultFragment {


    override fun invoke(): SearchResultFragment {
        return SearchResultFragment.newInstance(pagerAdapter.viewModel)
    }

}
