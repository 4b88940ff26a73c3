/*
 * Splits a flat channel list into pages of four, builds one ShareChannelFragment per page, and
 * serves those pages to a view pager. updateChannel maps a flat channel position to its page and
 * slot.
 */
package com.iqiyi.pizza.share

import android.support.annotation.DrawableRes
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

/**
 * 分享渠道显示分页，一个Item中最多显示4个渠道，超过4个就分多页显示
 *
 * @param shareChannelList 分享渠道列表
 */
class ShareChannelPagerAdapter(private val fm: FragmentManager, shareChannelList: List<ShareChannelItem>) :
    FragmentPagerAdapter(fm) {

    private var fragmentList: ArrayList<ShareChannelFragment> = ArrayList()

    init {
        var i = 0
        // For 10 channels the sublists are 0-4, 4-8 and 8-10, giving pages of 4, 4 and 2. An empty
        // list gives no pages.
        while (i < shareChannelList.size) {
            val subList = shareChannelList.subList(i, Math.min(shareChannelList.size, i + 4))
            fragmentList.add(ShareChannelFragment.newInstance(subList))
            i += subList.size
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    fun updateChannel(position: Int, @DrawableRes iconRes: Int) {
        // Position 6 goes to page 1, slot 2.
        fragmentList[position / 4].updateChannel(position % 4, iconRes)
    }
}
