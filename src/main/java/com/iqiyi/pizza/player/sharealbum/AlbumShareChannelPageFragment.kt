/*
 * Shows one page of up to four share channel icons. newInstance copies the page's items into
 * shareChannelList, and onCreateView binds them to four fixed image slots. changeSubscriptionIcon
 * later swaps one item's icon. Because the item is updated even when no view exists, a changed
 * icon still shows when setupChannelViews runs again.
 */
package com.iqiyi.pizza.player.sharealbum

import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.setVisible

class AlbumShareChannelPageFragment : Fragment() {

    companion object {
        /**
         * 创建带有分享渠道列表的Fragment。
         */
        @JvmStatic
        fun newInstance(shareChannelList: List<ShareChannelItem>): AlbumShareChannelPageFragment {
            val fragment = AlbumShareChannelPageFragment()
            // Copies the item references into the fragment's own list, so a subList view from the
            // adapter is not kept, but the items stay shared with the caller.
            fragment.shareChannelList.addAll(shareChannelList)
            return fragment
        }
    }

    /**
     * 分享渠道列表。
     */
    private val shareChannelList = arrayListOf<ShareChannelItem>()

    /**
     * 渠道图标视图。
     */
    private var channelImageViews: Array<ImageView>? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_share_album_channel_page, container, false)
        setupChannelViews(view)
        return view
    }

    /**
     * 改变订阅渠道的图标。
     */
    fun changeSubscriptionIcon(itemIndex: Int, @DrawableRes icon: Int) {
        // The view is only touched between onCreateView and onDestroyView, while channelImageViews
        // is set.
        shareChannelList[itemIndex].icon = icon
        channelImageViews?.let {
            it[itemIndex].setImageResource(icon)
        }
    }

    /**
     * 绑定渠道图标。
     */
    private fun setupChannelViews(view: View) {
        channelImageViews = arrayOf(
                view.findViewById<ImageView>(R.id.iv_channel0),
                view.findViewById<ImageView>(R.id.iv_channel1),
                view.findViewById<ImageView>(R.id.iv_channel2),
                view.findViewById<ImageView>(R.id.iv_channel3))
        channelImageViews?.let {
            for (i in 0 until shareChannelList.size) {
                it[i].setImageResource(shareChannelList[i].icon)
                it[i].setOnClickListener({ shareChannelList[i].clickListener() })
                it[i].setVisible(true)
            }
            // Slots past the item count are hidden; with three items only slot 3 is hidden.
            for (i in shareChannelList.size until 4) {
                it[i].setVisible(false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        channelImageViews = null
    }
}
