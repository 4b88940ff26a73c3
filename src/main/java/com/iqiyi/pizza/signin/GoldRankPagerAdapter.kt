/*
 * Supplies a ViewPager with two ranking pages: position 0 gets the weekly GoldRankFragment and
 * every other position the monthly one. Each fragment is built on its first request and the same
 * instance is returned afterwards.
 */
package com.iqiyi.pizza.signin

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class GoldRankPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * The lazy holder creates one instance per adapter, so repeated getItem calls never build a
     * new fragment.
     */
    private val weeklyFragmentLazy = lazy {
        GoldRankFragment.newInstance(GoldRankFragment.wrankType)
    }

    private val monthlyFragmentLazy = lazy {
        GoldRankFragment.newInstance(GoldRankFragment.mrankType)
    }

    private val weeklyFragment: GoldRankFragment
        get() = weeklyFragmentLazy.value

    private val monthlyFragment: GoldRankFragment
        get() = monthlyFragmentLazy.value

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> weeklyFragment
            else -> monthlyFragment
        }
    }

    override fun getCount(): Int {
        // Fixed at two, matching the two branches of getItem.
        return 2
    }
}
