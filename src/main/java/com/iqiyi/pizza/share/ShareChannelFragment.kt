/*
 * Shows one page of up to four share channels as icons. newInstance fills the channel list before
 * any view exists. onCreateView inflates the layout, and bindChannelViews then binds the four
 * fixed icon slots: each channel gets its icon and a click listener, and unused slots are hidden.
 * updateChannel changes a channel's stored icon and also refreshes the shown image once the views
 * are bound.
 */
package com.iqiyi.pizza.share

import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * 分享渠道显示Fragment，一个Fragment最多显示4个渠道
 */
class ShareChannelFragment : Fragment() {

    //分享渠道信息，最多显示4个渠道
    internal var channels: ArrayList<ShareChannelItem> = ArrayList()

    //分享渠道图标View
    private var channelViews: Array<ImageView>? = null

    companion object {

        fun newInstance(shareChannelList: List<ShareChannelItem>): ShareChannelFragment {
            val fragment = ShareChannelFragment()
            fragment.channels.addAll(shareChannelList)
            return fragment
        }
    }

    private fun bindChannelViews(rootView: View) {
        // There are exactly four slots, so the loops below need channels to hold no more than four
        // items.
        channelViews = arrayOf(
                rootView.findViewById(ViewIds.iv_channel0), rootView.findViewById(ViewIds.iv_channel1),
                rootView.findViewById(ViewIds.iv_channel2), rootView.findViewById(ViewIds.iv_channel3)
        )

        for (index in 0 until channels.size) {
            channelViews!![index].setImageResource(channels[index].icon)
            channelViews!![index].setOnClickListener(ChannelClickListener(this, index))
            channelViews!![index].setVisibleOrInvisible(true)
        }
        //没有渠道的位置隐藏
        for (index in channels.size until 4) {
            channelViews!![index].setVisibleOrInvisible(false)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_share_album_channel_page, container, false)
        bindChannelViews(rootView)
        return rootView
    }

    /**
     * index is a slot on this page (0..3). The icon is stored even before the views exist, so a
     * later bindChannelViews shows the new icon.
     */
    fun updateChannel(index: Int, @DrawableRes iconRes: Int) {
        channels[index].icon = iconRes
        channelViews?.get(index)?.setImageResource(iconRes)
    }

    private var cachedViews: HashMap<*, *>? = null//View缓存，销毁视图时清空

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
