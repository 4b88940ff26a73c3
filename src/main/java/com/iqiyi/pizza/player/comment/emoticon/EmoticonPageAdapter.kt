/*
 * Builds every page fragment up front in the constructor by cutting the emoticon list into
 * consecutive slices of at most 20, then serves them to the pager by index; removeFragments
 * removes those same fragments through the kept FragmentManager.
 */
package com.iqiyi.pizza.player.comment.emoticon

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.iqiyi.pizza.data.model.Emoticon

/**
 * Pager adapter that splits the emoticon list into pages of 20 emoticon fragments.
 */
class EmoticonPageAdapter(fm: FragmentManager, emoticonList: List<Emoticon>, listener: EmoticonFragment.EmoticonListener) :
        FragmentPagerAdapter(fm) {

    private var fragmentList = arrayListOf<EmoticonFragment>()

    private val fragmentManager: FragmentManager

    init {
        this.fragmentManager = fm
        var i = 0
        while (i < emoticonList.size) {
            // Example: 45 emoticons give slices 0–19, 20–39 and 40–44, so three pages; an empty
            // list gives zero pages.
            val list = emoticonList.subList(i, Math.min(emoticonList.size, i + 20))
            fragmentList.add(EmoticonFragment.newInstance(list, listener))
            i += list.size
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * Delete current fragments.
     */
    fun removeFragments() {
        for (fragment in fragmentList) {
            // commitAllowingStateLoss lets the removal commit even after the host has saved its
            // state.
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

}
