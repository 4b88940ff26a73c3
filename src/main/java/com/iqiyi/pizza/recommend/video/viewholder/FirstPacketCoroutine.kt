package com.iqiyi.pizza.recommend.video.viewholder

import com.iqiyi.pizza.player.core.PlayerVideoInfo
import kotlinx.coroutines.CoroutineScope

/**
 * 首包返回时在协程中执行的处理
 */
internal fun PlayerPagerViewHolder.firstPacketReadyBlock(videoInfo: PlayerVideoInfo): suspend CoroutineScope.() -> Unit = {
    resizePlayerSurface(videoInfo)
}
