/*
 * Fills a pingback parameter map from an AlbumStatisticReport, which passes an instance to
 * StatisticsReporter.buildAndSendPingback as the function that builds the parameters.
 */
package com.iqiyi.pizza.repository

internal class AlbumStatisticParamsBuilder(
    private val owner: AlbumStatisticReport
) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(params: MutableMap<String, Any?>) {
        fillParams(params)
    }

    private fun fillParams(params: MutableMap<String, Any?>) {
        params["t"] = 5
        params["c1"] = 0
        // Missing feed info falls back to 0 for both the feed id and the album id.
        params["r"] = owner.statistic.feedInfo?.id ?: 0
        params["album"] = owner.statistic.feedInfo?.albumId ?: 0
        params["ve"] = owner.statistic.playEventId
        params["pt"] = owner.playTime
        params["a"] = owner.bpType
    }

}
