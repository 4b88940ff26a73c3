package com.iqiyi.pizza.pingback

import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.DisplayBlockStatistic
import com.iqiyi.pizza.data.local.db.entities.DisplayPageStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * The player screen's click pingbacks. The page is "album_player" while an album plays on its own
 * and "play_home" otherwise; the player's own buttons are in "player_blk".
 */
object ClickPingback {

    fun sendClick(seat: String, r: String?) = sendPlayerClick("album_player", seat, r, null)

    fun sendPlayerClick(page: String, seat: String, r: String?, feed: Feed?) =
            sendPlayerClick(page, seat, "player_blk", r, feed)

    fun sendPlayerClick(page: String, seat: String, block: String, r: String?, feed: Feed?) =
            StatisticsReporter.submitClickStatistic(ClickStatistic(page, block, seat, null, r, "", feed))

    fun sendBlockClick(seat: String, block: String, autoPlaying: Boolean, feed: Feed?) =
            sendPlayerClick(if (autoPlaying) "album_player" else "play_home", seat, block, feed?.id?.toString(), feed)

    /** A share from the album's end page. */
    fun sendShareClick(seat: String, albumId: String?) = PingbackReporter.reportAlbumEnd(seat, albumId)
}

/** The player screen's block and page display pingbacks. */
object BlockPingback {

    fun sendBlockShow(page: String, block: String) =
            StatisticsReporter.onBlockDisplay(DisplayBlockStatistic(page, null, block, null, mutableListOf()))

    fun sendFeedBlockShow(page: String) = sendBlockShow(page, "player_blk")

    fun sendShareBlockShow(page: String) = sendBlockShow(page, "share_blk")

    /** A block of the album's end page. */
    fun sendBlock(block: String) = sendBlockShow("album_endpage", block)

    /** The feeds the album drawer lists, by id. */
    fun sendDrawerFeedsShow(feedIds: MutableList<String>) =
            StatisticsReporter.onBlockDisplay(DisplayBlockStatistic("album_player", null, "album_listblk", null, feedIds))

    fun sendPageShow(page: String) =
            StatisticsReporter.onPageDisplay(DisplayPageStatistic(page, null, null, null, null))
}

object AlbumPingback {
    /** The album's end page is shown. */
    fun sendAlbumEnd() = BlockPingback.sendPageShow("album_endpage")
}
