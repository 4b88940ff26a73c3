/*
 * Fills the play pingback parameters from a PlayStatisticReport: type 13, play and feed
 * identifiers, recommendation data and source page info. Missing feed, recommendation or source
 * data is replaced by 0, an empty string or "automation", so absent data still yields a value for
 * those keys.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util.toBase64String

internal class PlayStatisticParamsBuilder(
    private val owner: PlayStatisticReport
) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(params: MutableMap<String, Any?>) {
        fillParams(params)
    }

    private fun fillParams(params: MutableMap<String, Any?>) {
        params["t"] = 13
        params["c1"] = owner.statistic.albumCategoryId ?: 0L
        params["ve"] = owner.statistic.playEventId
        params["pt"] = owner.playTime
        params["rpage"] = owner.statistic.pageId
        params["r"] = owner.statistic.feedInfo?.id ?: 0
        params["album"] = owner.statistic.feedInfo?.albumId ?: 0
        params["authoru"] = owner.statistic.feedInfo?.uid ?: 0
        params["length"] = owner.statistic.feedInfo?.videoTime ?: 0
        // eff is 2 for a repeated play and 1 for a first play.
        params["eff"] = if (owner.statistic.isRepeatPlay) 2 else 1
        params["ce"] = owner.statistic.pageId.toBase64String()
        params["e"] = owner.statistic.feedInfo?.recAttribute?.eventId ?: ""
        params["bkt"] = owner.statistic.feedInfo?.recAttribute?.bucket ?: ""
        // Time counts only when playback succeeded; a failed play reports tm = 0 while pt still
        // carries playTime.
        params["tm"] = if (owner.statistic.success) owner.playTime else 0L
        params["bptype"] = owner.bpType
        params["endtp"] = owner.endType
        params["succ"] = if (owner.statistic.success) 1 else 0
        // Without source info, s2 to s4 default to automation.
        params["s2"] = owner.statistic.sourceInfo?.pageId ?: "automation"
        params["s3"] = owner.statistic.sourceInfo?.block ?: "automation"
        params["s4"] = owner.statistic.sourceInfo?.rSeat ?: "automation"
        // When bpType is 6, the previous-source keys take fixed values (default_pa, page_change,
        // automation) instead of the source info. For example, bpType 3 with no source info gives
        // automation for all three keys.
        params["ps2"] = if (owner.bpType == 6) "default_pa" else owner.statistic.sourceInfo?.pageId
                ?: "automation"
        params["ps3"] = if (owner.bpType == 6) "page_change" else owner.statistic.sourceInfo?.block
                ?: "automation"
        params["ps4"] = if (owner.bpType == 6) "automation" else owner.statistic.sourceInfo?.rSeat
                ?: "automation"
        params["rank"] = owner.statistic.feedInfo?.recInfo?.recNum ?: 0
        params["r_source"] = owner.statistic.feedInfo?.recInfo?.recSource ?: ""
        params["r_reason"] = owner.statistic.feedInfo?.recInfo?.recReason ?: ""
        params["r_time"] = owner.statistic.feedInfo?.recAttribute?.recTime ?: 0L
        params["bstp"] = 3
        params["qipuid"] = owner.statistic.feedInfo?.qipuId ?: 0L
    }

}
