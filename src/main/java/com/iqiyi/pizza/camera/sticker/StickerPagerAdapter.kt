/*
 * Serves a fixed list of tab fragments to a ViewPager, taking each page title from the fragment's
 * arguments under the tab title key, or null when a fragment has no arguments.
 */
package com.iqiyi.pizza.camera.sticker

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.iqiyi.pizza.data.constants.EditorConstants

class StickerPagerAdapter(fm: FragmentManager, private val mFragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val arguments = mFragments[position].arguments
        return arguments?.getString(EditorConstants.stickerTabTitleKey)
    }

}
