/*
 * Pages a fixed list of fragments as sticker tabs, keeping the list in its given order. Each tab's
 * title is read from its fragment's arguments.
 */
package com.iqiyi.pizza.camera.sticker

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.iqiyi.pizza.data.constants.EditConstants

class StickerTabsAdapter(
    fm: FragmentManager,
    mFragments: List<Fragment>
) : FragmentStatePagerAdapter(fm) {
    private val fragments = mFragments

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    /**
     * Returns null when the fragment has no arguments bundle or no string under
     * EditConstants.STICKER_TAB_TITLE.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        val args = fragments[position].arguments
        return args?.getString(EditConstants.STICKER_TAB_TITLE)
    }
}
