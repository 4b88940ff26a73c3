/*
 * Sends one pingback describing a player statistic when invoked as a no-argument function. The
 * start type comes from the statistic or, when that is null, from StatisticsRepo.resolveStartType.
 * That one value is used both as bptype and to choose the ps2 to ps4 source labels. Missing feed
 * or source details fall back to zero, empty text or "automation".
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.util.toBase64String

internal class BpTypeResolver(
        private val statistic: PlayerStatistic
): () -> Unit {
    override fun invoke() {
        // Resolved once so that bptype and the start-type-6 checks below agree even when the
        // stored start type is null.
        val startType = statistic.startType ?: StatisticsRepo.resolveStartType(statistic)
        StatisticsRepo.buildAndSendPingback {
            put("t", 15)
            put("c1", statistic.albumCategoryId ?: 0L)
            put("ve", statistic.playEventId)
            put("pt", 0L)
            put("rpage", statistic.pageId)
            put("r", statistic.feedInfo?.id ?: 0)
            put("album", statistic.feedInfo?.albumId ?: 0)
            put("authoru", statistic.feedInfo?.uid ?: 0)
            put("length", statistic.feedInfo?.videoTime ?: 0)
            put("eff", if (statistic.isRepeatPlay) 2 else 1)
            put("ce", statistic.pageId.toBase64String())
            put("bptype", startType)
            put("succ", if (statistic.success) 1 else 0 )
            // Repeat plays send no bptm at all. Otherwise bptm is the start delay:
            // startPrepareTime 1000 and startTime 1600 give 600. If either time is 0, bptm is sent
            // as 0.
            if (!statistic.isRepeatPlay) {
                statistic.startTime.takeIf {
                    it == 0L || statistic.startPrepareTime == 0L
                }?.also {
                    put("bptm", 0L)
                } ?: let {
                    put("bptm", statistic.startTime - statistic.startPrepareTime)
                }
            }
            put("s2", statistic.sourceInfo?.pageId ?: "automation")
            put("s3", statistic.sourceInfo?.block ?: "automation")
            put("s4", statistic.sourceInfo?.rSeat ?: "automation")
            // Start type 6 sends fixed labels for ps2 to ps4 in place of the source info.
            put("ps2", if (startType == 6) "default_pa" else statistic.sourceInfo?.pageId ?: "automation")
            put("ps3", if (startType == 6) "page_change" else statistic.sourceInfo?.block ?: "automation")
            put("ps4", if (startType == 6) "automation" else statistic.sourceInfo?.rSeat ?: "automation")
            put("rank", statistic.feedInfo?.recInfo?.recNum ?: 0)
            put("r_source", statistic.feedInfo?.recInfo?.recSource ?: "")
            put("r_reason", statistic.feedInfo?.recInfo?.recReason ?: "")
            put("r_time", statistic.feedInfo?.recAttribute?.recTime ?: 0L)
            put("bstp", 3)
            put("qipuid", statistic.feedInfo?.qipuId ?: 0L)
            // e and bkt are added only when present, unlike the fields above that always get a
            // fallback.
            statistic.feedInfo?.recAttribute?.eventId?.let { put("e", it) }
            statistic.feedInfo?.recAttribute?.bucket?.let { put("bkt", it) }
        }
    }
}
