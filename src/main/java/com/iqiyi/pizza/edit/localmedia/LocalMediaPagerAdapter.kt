/*
 * Supplies the pager's two pages: position 0 gets the fragment from VideoFragmentInitializer, and
 * every other position gets the one from PictureFragmentInitializer. Each is built lazily, once
 * per adapter.
 */
package com.iqiyi.pizza.edit.localmedia

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class LocalMediaPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val localVideoFragment by lazy(VideoFragmentInitializer)

    private val localPictureFragment by lazy(PictureFragmentInitializer)

    override fun getItem(position: Int): Fragment =
            when (position) {
                0 -> localVideoFragment
                else -> localPictureFragment
            }

    override fun getCount() = 2
}
