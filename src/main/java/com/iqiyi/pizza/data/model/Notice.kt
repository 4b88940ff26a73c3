/*
 * Holds one mutable integer count per notification category, each defaulting to zero so missing
 * values are still set.
 */
package com.iqiyi.pizza.data.model

data class Notice(
        var push: Int = 0,
        var praise: Int = 0,
        var comment: Int = 0,
        var follow: Int = 0,
        var at: Int = 0,
        var followVideo: Int = 0,
        var recVideo: Int = 0,
        var chat: Int = 0,
        var subscribe: Int = 0,
        var subscribeAlbum: Int = 0
)
