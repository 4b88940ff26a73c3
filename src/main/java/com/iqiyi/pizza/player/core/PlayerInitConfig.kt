/*
 * Holds the identifiers, debug flag and capability callbacks that PlayerRepo.init reads during
 * player setup.
 */
package com.iqiyi.pizza.player.core

data class PlayerInitConfig(
        var debugPlayer: Boolean,
        val qyid: String,
        val platformCode: String,
        val deviceId: String,
        val versionName: String,
        val isSupportH265: (suspend () -> Boolean?),
        val isPreloadNotifyEnabled: () -> Boolean = { true }
)
