/*
 * Player settings: identifiers fixed at construction, plus debugPlayer, which may be toggled
 * later.
 */
package com.iqiyi.pizza.player.core

data class PlayerConfig(
        /**
         * 是否允许播放器展示调试信息
         */
        var debugPlayer: Boolean = false,
        val qyid: String,
        val platformCode: String,
        val deviceId: String,
        val versionName: String
)
