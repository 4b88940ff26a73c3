/*
 * Feeds a two-page pager: position 0 shows the weekly rank fragment, and any other position shows
 * the monthly one.
 */
package com.iqiyi.pizza.signin

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

class SignInPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Built by the factory on first access, and the same instance is returned after that.
     */
    private val weeklyFragment: GoldRankFragment by lazy(WeeklyRankFactory)

    private val monthlyFragment: GoldRankFragment by lazy(MonthlyRankFactory)

    override fun getItem(position: Int): Fragment = if (position == 0) weeklyFragment else monthlyFragment

    override fun getCount(): Int = 2
}
