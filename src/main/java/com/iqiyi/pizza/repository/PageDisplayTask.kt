/*
 * Builds and sends a page-display pingback for one page view, after logging the page and where it
 * was reached from. The task is a function object. The caller supplies the page statistic,
 * optional recommendation lists and extra fields. Invoking it fills the pingback inside the
 * StatisticsReporter.buildAndSendPingback block, and the extras go in last.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.DisplayPageStatistic
import com.iqiyi.pizza.data.local.db.entities.RecommendInfo
import com.iqiyi.pizza.util.toBase64String
import com.iqiyi.pizza.util2.Logger2

internal class PageDisplayTask(private val statistic: DisplayPageStatistic,
                               private val recommendInfo: RecommendInfo?,
                               private val extras: Map<String, Any>) : () -> Unit {

    override fun invoke() {
        Logger2.debug(StatisticsReporter::class.java, "onPageDisplay, pageId: ${statistic.pageId}, " +
                "from: ${statistic.sourcePage}, from block: ${statistic.sourceBlock}, " +
                "from rseat: ${statistic.sourceRSeat}")

        StatisticsReporter.buildAndSendPingback(1) {
            put("t", 22)
            put("rpage", statistic.pageId)
            // A null source page is sent as an empty string, so s2 is always present, unlike s3
            // and s4 below.
            put("s2", statistic.sourcePage ?: "")
            (statistic.sourceBlock ?: "automation").takeIf { it.isNotBlank() }?.let { put("s3", it) }
            (statistic.sourceRSeat ?: "automation").takeIf { it.isNotBlank() }?.let { put("s4", it) }
            put("ce", statistic.pageId.toBase64String())
            statistic.feedInfo?.recAttribute?.eventId?.let { put("e", it) }
            statistic.feedInfo?.recAttribute?.bucket?.let { put("bkt", it) }

            recommendInfo?.let { recommendInfo ->
                put("itemlist", recommendInfo.itemList.joinToString())
                recommendInfo.srcList?.let { put("srclist", it.joinToString()) }
                recommendInfo.reaList?.let { put("realist", it) }
            }

            // A failure while copying the extras is logged and caught inside the builder block, so
            // it does not propagate out of invoke.
            if (extras.isNotEmpty()) {
                try {
                    putAll(extras)
                } catch (e: Throwable) {
                    Logger2.warn(Boolean::class.java, "no", e)
                }
            }
        }
    }
}
