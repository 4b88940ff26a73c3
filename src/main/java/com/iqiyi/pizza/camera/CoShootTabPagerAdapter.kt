/*
 * Pages between two co-shoot tab fragments, each built once on first request by the prime and
 * advanced tab factories.
 */
package com.iqiyi.pizza.camera

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

/**
 * Adapter for the co-shoot tab fragments.
 */
class CoShootTabPagerAdapter(private val count: Int, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val primeCoShootTabFragment: CoShootTabFragment by lazy(PrimeTabFactory)
    private val advancedCoShootTabFragment: CoShootTabFragment by lazy(AdvancedTabFactory)

    /**
     * Position 0 gets the prime fragment. Every other position returns the same advanced instance,
     * including positions past 1 when count is larger.
     */
    override fun getItem(position: Int): Fragment =
            if (position == 0) primeCoShootTabFragment else advancedCoShootTabFragment

    override fun getCount(): Int = count
}
