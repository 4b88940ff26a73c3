package com.iqiyi.pizza.share

/**
 * 表示分享渠道
 *
 * @property icon 渠道图标资源
 * @property clickListener 点击事件
 */
data class ShareChannelItem(var icon: Int, val clickListener: () -> Unit)
