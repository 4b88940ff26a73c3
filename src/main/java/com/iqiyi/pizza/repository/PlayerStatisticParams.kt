/*
 * Writes pingback parameters for a player statistic and a given play time into a caller's map. It
 * writes the same keys as BpTypeResolver, except that c1 is fixed at 0, pt carries playTime and
 * bptm is always 0. Missing feed or source details fall back to zero, empty text or "automation".
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.util.toBase64String

internal class PlayerStatisticParams(
    private val statistic: PlayerStatistic,
    private val playTime: Long
) : (MutableMap<String, Any?>) -> Unit {

    /**
     * Lets the object be passed wherever a map-filling function is expected; it only delegates.
     */
    override fun invoke(params: MutableMap<String, Any?>) {
        fillStatisticParams(params)
    }

    fun fillStatisticParams(params: MutableMap<String, Any?>) {
        params["t"] = 15
        params["c1"] = 0
        params["ve"] = statistic.playEventId
        params["pt"] = playTime
        params["rpage"] = statistic.pageId
        params["r"] = statistic.feedInfo?.id ?: 0
        params["album"] = statistic.feedInfo?.albumId ?: 0
        params["authoru"] = statistic.feedInfo?.uid ?: 0
        params["length"] = statistic.feedInfo?.videoTime ?: 0
        params["eff"] = if (statistic.isRepeatPlay) 2 else 1
        params["ce"] = statistic.pageId.toBase64String()
        // bptype takes the stored start type when set, otherwise the resolved one.
        statistic.startType?.apply {
            params["bptype"] = this
        } ?: let {
            params["bptype"] = StatisticsRepo.resolveStartType(statistic)
        }
        params["succ"] = if (statistic.success) 1 else 0
        params["bptm"] = 0
        params["s2"] = statistic.sourceInfo?.pageId ?: "automation"
        params["s3"] = statistic.sourceInfo?.block ?: "automation"
        params["s4"] = statistic.sourceInfo?.rSeat ?: "automation"
        // These checks read the stored startType only, so a null stored type never selects the
        // type-6 labels, whatever resolveStartType returns.
        params["ps2"] = if (statistic.startType == 6) {
            "default_pa"
        } else {
            statistic.sourceInfo?.pageId ?: "automation"
        }
        params["ps3"] = if (statistic.startType == 6) {
            "page_change"
        } else {
            statistic.sourceInfo?.block ?: "automation"
        }
        params["ps4"] = if (statistic.startType == 6) {
            "automation"
        } else {
            statistic.sourceInfo?.rSeat ?: "automation"
        }
        params["rank"] = statistic.feedInfo?.recInfo?.recNum ?: 0
        params["r_source"] = statistic.feedInfo?.recInfo?.recSource ?: ""
        params["r_reason"] = statistic.feedInfo?.recInfo?.recReason ?: ""
        params["r_time"] = statistic.feedInfo?.recAttribute?.recTime ?: 0L
        params["bstp"] = 3
        params["qipuid"] = statistic.feedInfo?.qipuId ?: 0L
        // When eventId or bucket is absent, the e or bkt key is not written, so any entry the map
        // already held under that key stays as it was.
        statistic.feedInfo?.recAttribute?.eventId?.let { params["e"] = it }
        statistic.feedInfo?.recAttribute?.bucket?.let { params["bkt"] = it }
    }
}
