/*
 * Supplies a two-page pager whose position 0 returns a LocalMediaFragment built with argument 0
 * and every other position one built with 1.
 */
package com.iqiyi.pizza.edit.localmedia

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class SelectLocalPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * Lazy delegates create each fragment on its first getItem call and return that same instance
     * afterwards.
     */
    private val localVideoFragment by lazy { LocalMediaFragment.newInstance(0) }
    private val localPictureFragment by lazy { LocalMediaFragment.newInstance(1) }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> localVideoFragment
            else -> localPictureFragment
        }
    }

    override fun getCount(): Int = 2
}
