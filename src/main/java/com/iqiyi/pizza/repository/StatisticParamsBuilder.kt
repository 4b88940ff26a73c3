/*
 * Fills a request parameter map with display-block statistic fields, adds recommendation fields
 * for the homepage_rec page, then merges the caller's extras.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.DisplayBlockStatistic
import com.iqiyi.pizza.util.toBase64String
import com.iqiyi.pizza.util2.Logger2
import java.util.HashMap

internal class StatisticParamsBuilder (private val statistic: DisplayBlockStatistic,
                              private val extras: HashMap<String, Any?>): (MutableMap<String, Any?>) -> Unit {
    override fun invoke(params: MutableMap<String, Any?>) {

        params["t"] = 21
        params["rpage"] = statistic.pageId
        params["s4"] = statistic.sourceRSeat ?: ""
        params["ce"] = statistic.pageId.toBase64String()
        params["block"] = statistic.block ?: ""
        // Lists join with ", ", so [3, 7] gives "3, 7", and a null list gives "".
        params["itemlist"] = statistic.itemList?.joinToString() ?: ""
        params["position"] = statistic.position?.joinToString() ?: ""

        // When feed info is missing, the recommendation keys fall back to "" or 0.
        if (statistic.pageId == "homepage_rec") {
            params["e"] = statistic.feedInfo?.recAttribute?.eventId ?: ""
            params["bkt"] = statistic.feedInfo?.recAttribute?.bucket ?: ""
            params["rank"] = statistic.feedInfo?.recInfo?.recNum ?: 0
            params["r_source"] = statistic.feedInfo?.recInfo?.recSource ?: ""
            params["r_reason"] = statistic.feedInfo?.recInfo?.recReason ?: ""
            params["r_time"] =  statistic.feedInfo?.recAttribute?.recTime ?: 0L
            params["bstp"] = 3
        }
        // Extras go in last, so an extra with the same key overrides a value built above. A
        // failure while copying is logged and ignored.
        if(!extras.isEmpty()){
            try {
                params.putAll(extras)
            }catch (e: Throwable) {
                Logger2.warn(Boolean::class.java,"no",e)
            }
        }
    }
}
