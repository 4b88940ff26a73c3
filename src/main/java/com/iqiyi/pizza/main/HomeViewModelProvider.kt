/*
 * Factory function returning a new HomeFragment on every call.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.home.HomeFragment

internal object HomeViewModelProvider : () -> HomeFragment {
    override fun invoke(): HomeFragment {
        return HomeFragment.newInstance()
    }
}
