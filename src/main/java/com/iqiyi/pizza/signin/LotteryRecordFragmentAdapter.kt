/*
 * Presents a short list of page fragments as a very long pager, so the pages can keep advancing:
 * each position maps onto the list by modulo, and an empty list yields no pages.
 */
package com.iqiyi.pizza.signin

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

/**
 * Lottery record fragment adapter, cycling through the given fragments
 */
class LotteryRecordFragmentAdapter(fragmentManager: FragmentManager,
                                   private val fragments: List<Fragment>) : FragmentStatePagerAdapter(fragmentManager) {

    companion object {

        /**
         * Virtual page count; LotteryRecordFragment wraps to position 0 when the next position
         * would reach it.
         */
        const val FRAGMENT_COUNT = 10000000

    }

    override fun getItem(position: Int): Fragment {
        val size = fragments.size
        // Example: with 6 fragments, position 13 shows fragment 13 % 6 = 1.
        return fragments[position % size]
    }

    override fun getCount() = if (fragments.isEmpty()) 0 else FRAGMENT_COUNT

}
