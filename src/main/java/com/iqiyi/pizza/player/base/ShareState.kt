package com.iqiyi.pizza.player.base

/**
 * 分享动作的状态
 */
enum class ShareState{
    STATE_SHARE,// 分享
    STATE_COLLECTED,// 已收藏
    STATE_DELETE// 删除
}
