/*
 * Bundles a VideoUrl with a type code, file name and extra info string as one data-class value.
 */
package com.iqiyi.pizza.player.core

data class VideoParams(
    val videoUrl: VideoUrl,
    val type: Int,
    val fileName: String,
    val extendInfo: String
)
