/*
 * Pager adapter that splits the emoticon list into pages of 20 and creates one EmoticonFragment
 * per page up front, all sharing the same listener.
 */
package com.iqiyi.pizza.player.comment.emoticon

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.iqiyi.pizza.data.model.Emoticon

class EmoticonPagerAdapter(
        fm: FragmentManager,
        emoticonList: List<Emoticon>,
        listener: EmoticonFragment.EmoticonListener
) : FragmentPagerAdapter(fm) {

    private var fragmentList: ArrayList<EmoticonFragment> = ArrayList()
    private val fragmentManager: FragmentManager = fm

    init {
        (0 until emoticonList.size step 20).forEach {
            // Caps the last page's end at the list size.
            val itemCount = Math.min(emoticonList.size, it+20)
            val list = emoticonList.subList(it, itemCount)
            fragmentList.add(EmoticonFragment.newInstance(list, listener))
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
