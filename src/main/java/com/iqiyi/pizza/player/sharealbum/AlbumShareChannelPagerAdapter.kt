/*
 * Splits the share channel list into pages of four items, one page fragment each, and routes icon
 * changes to the page and slot that hold a channel.
 */
package com.iqiyi.pizza.player.sharealbum

import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import kotlin.math.min

class AlbumShareChannelPagerAdapter(
        fm: FragmentManager,
        shareChannelList: List<ShareChannelItem>)
    : FragmentPagerAdapter(fm) {

    /**
     * 每个Fragment装多少ShareChannelItem。
     */
    private val itemSizePerFragment = 4

    /**
     * Fragment的管理者。
     */
    private val fragmentManager: FragmentManager = fm

    /**
     * 分享Fragment列表。
     */
    private val fragmentList = arrayListOf<AlbumShareChannelPageFragment>()

    init {
        var index = 0
        // With 10 items the sublists are 0-4, 4-8 and 8-10, giving three fragments; an empty list
        // gives none.
        while (index < shareChannelList.size) {
            val subShareChannelList = shareChannelList.subList(
                    index, min(shareChannelList.size, index + itemSizePerFragment))
            val fragment = AlbumShareChannelPageFragment.newInstance(subShareChannelList)
            fragmentList.add(fragment)
            index += subShareChannelList.size
        }
    }

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    /**
     * 订阅/取消订阅节目。
     */
    fun changeSubscriptionState(channelIndex: Int, @DrawableRes icon: Int) {
        // A flat channel index maps to fragment index / 4 and slot index % 4, so channel 6 goes to
        // fragment 1, slot 2.
        fragmentList[channelIndex / itemSizePerFragment].changeSubscriptionIcon(
                channelIndex % itemSizePerFragment, icon)
    }

    /**
     * 移除Fragment。
     */
    fun removeFragments() {
        for (fragment in fragmentList) {
            // commitAllowingStateLoss lets each removal commit even after the manager's state has
            // been saved.
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }
}
