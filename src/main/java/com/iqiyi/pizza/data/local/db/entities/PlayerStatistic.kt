/*
 * Collects measurements for one playback on a page, filled in step by step through mutable
 * properties. playEventId is built from the device id, startTime and a random number fixed per
 * instance.
 */
package com.iqiyi.pizza.data.local.db.entities

import com.iqiyi.pizza.player.core.LagInfo
import com.iqiyi.pizza.util.toBase64String
import com.iqiyi.pizza.util2.DeviceInfoHelper
import java.util.Random

/**
 * Generated equals and copy cover only constructor properties; copy runs the initializers again,
 * so a copy gets a new randomNum, a different playEventId and playTime 0.
 */
data class PlayerStatistic(
        val pageId: String,
        var feedInfo: Feed? = null,
        var startPrepareTime: Long = 0,
        var startTime: Long = 0,
        var firstPacketElapsed: Long = 0,
        var isRepeatPlay: Boolean = false,
        var isSwipeNext: Boolean? = null,
        var swipeDirection: Int? = null,
        var success: Boolean = false,
        var startType: Int? = null,
        var toUserProfile: Boolean = false,
        var sourceInfo: SourceInfo? = null,
        var albumCategoryId: Long? = 0,
        // TODO 移除
        var playingUrl: String? = null,
        var hitCache: Int? = null,
        var lagInfo: LagInfo? = null
) {
    private var randomNum = Random().nextLong()

    /** The time played so far, which the player stores here before it reports. */
    var playTime: Long = 0
    /**
     * Recomputed on each read, so reading it before startTime is set gives an id built from 0 that
     * changes later.
     */
    val playEventId: String get() = (DeviceInfoHelper.instance.getQiyiId() + startTime + randomNum).toBase64String()
}
