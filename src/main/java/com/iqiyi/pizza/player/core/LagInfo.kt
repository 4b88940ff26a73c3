/*
 * Groups a lag time, a preload size and a total cache size as one data-class value.
 */
package com.iqiyi.pizza.player.core

data class LagInfo(
    val lagTime: Long,
    val preloadSize: Long,
    val totalCacheSize: Long
)
