/*
 * Click handler that looks up the fragment's channel at a fixed index on every click and runs that
 * channel's action.
 */
package com.iqiyi.pizza.share

import android.view.View

/**
 * 管理[ShareChannelItem]点击事件
 *
 * @property index 第几个分享渠道
 */
internal class ChannelClickListener(private val fragment: ShareChannelFragment, private val index: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.channels[index].clickListener.invoke()
    }
}
