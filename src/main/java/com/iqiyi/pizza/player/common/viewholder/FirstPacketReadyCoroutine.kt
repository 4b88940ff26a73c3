/*
 * Suspend wrapper that passes the first packet's video info to the view holder's handler.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.iqiyi.pizza.player.core.PlayerVideoInfo

/**
 * 首包就绪后在协程中处理
 */
suspend fun firstPacketReady(viewHolder: PlayerViewHolder, packet: PlayerVideoInfo) {
    viewHolder.handleFirstPacket(packet)
}
