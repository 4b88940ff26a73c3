package com.iqiyi.pizza.data.model

/**
 * Adds up every item's duration; an empty protoItemList gives 0.
 */
fun Scene.totalDuration(): Long {
    var result = 0L
    for (videoInfo in this.protoItemList) {
        result += videoInfo.duration
    }
    return result
}
