/*
 * Mutable holder for eight numeric video properties, each defaulting to zero.
 */
package com.iqiyi.pizza.videoedit

data class PizzaVideoInfo(
    var supported: Int = 0,
    var frameRate: Float = 0f,
    var width: Int = 0,
    var height: Int = 0,
    var duration: Int = 0,
    var bitrate: Int = 0,
    var onlyIntraFrame: Int = 0,
    var scaleMode: Int = 0
)
