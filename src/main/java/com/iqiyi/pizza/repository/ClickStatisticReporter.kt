/*
 * Builds and sends a click pingback from a ClickStatistic. It logs the click, then fills the param
 * map that StatisticsReporter.dispatchBuiltPingback passes in with page, block, seat, entity and
 * recommendation fields. Keys are written in order, so later writes replace earlier ones. The
 * "myhome_btn" seat rewrites "r", the "homepage_rec" page rewrites "e" and "bkt" and adds ranking
 * fields, and caller extras go last, so they can override any key.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.entityId
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.util2.Logger2

/**
 * Implements () -> Unit so a report can be handed off as a plain task; all the work happens in
 * invoke.
 */
class ClickStatisticReporter(
    private val statistic: ClickStatistic,
    private val extras: HashMap<String, Any?>
) : () -> Unit {

    override fun invoke() {
        Logger2.debug(StatisticsReporter::class.java,
            "onClickView, pageId: ${statistic.pageId}, block: ${statistic.block}, " +
                "position: ${statistic.position}, rSeatId: ${statistic.seat}, r: ${statistic.r}")
        StatisticsReporter.dispatchBuiltPingback(1) { params ->
            params.put("t", 20)
            params.put("rpage", statistic.pageId)
            params.put("block", statistic.block)
            params.put("rseat", statistic.seat)
            statistic.position?.let { params.put("position", it) }

            // Prefers the pingback entity's id and falls back to statistic.r; if both are null,
            // "r" is sent as an empty string.
            val r =
                statistic.pingbackEntity?.entityId ?: statistic.r
            params.put("r", r ?: "")

            // Uses the feed info's qipuId, else the entity's qipuId only when that entity is a
            // Feed, else an empty string.
            val qipuId =
                statistic.feedInfo?.qipuId ?: (statistic.pingbackEntity as? Feed)?.qipuId
            params.put("qipuid", qipuId ?: "")
            params.put("ce", statistic.pageEventId)

            // Here "e" and "bkt" are only added when present; the homepage_rec branch below always
            // writes them, with "" as the default.
            statistic.feedInfo?.recAttribute?.eventId?.let { params.put("e", it) }
            statistic.feedInfo?.recAttribute?.bucket?.let { params.put("bkt", it) }

            // For this seat, "r" becomes the feed id, replacing the value set above.
            if (statistic.seat == "myhome_btn") {
                params.put("r", statistic.feedInfo?.id ?: "")
            }
            if (statistic.pageId == "homepage_rec") {
                params.put("e",
                    statistic.feedInfo?.recAttribute?.eventId ?: "")
                params.put("bkt", statistic.feedInfo?.recAttribute?.bucket ?: "")
                params.put("rank",
                    statistic.feedInfo?.recInfo?.recNum ?: 0)
                params.put("r_source",
                    statistic.feedInfo?.recInfo?.recSource ?: "")
                params.put("r_reason",
                    statistic.feedInfo?.recInfo?.recReason ?: "")
                params.put("r_time",
                    statistic.feedInfo?.recAttribute?.recTime ?: 0L)
                params.put("bstp", 3)
            }
            // Applied last, so extras override any key set above.
            if (extras.isNotEmpty()) {
                params.putAll(extras)
            }
        }
    }
}
