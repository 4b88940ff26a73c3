/*
 * Reports an edit statistic as a pingback. Fixed counts go straight into the params, while
 * optional edit details are gathered into a map and serialized by Gson into one JSON string under
 * "params".
 */
package com.iqiyi.pizza.repository

import com.google.gson.Gson
import com.iqiyi.pizza.data.local.db.entities.EditStatistic

class EditStatisticReporter(private val statistic: EditStatistic) : () -> Unit {

    override fun invoke() {
        StatisticsReporter.dispatchBuiltPingback(-1
        ) { params ->
            params.put("t", 133)
            params.put("vc", statistic.videoCount)
            params.put("he", statistic.hasEdited)

            val gson = Gson()
            // LinkedHashMap keeps insertion order, so the JSON keys follow the order below. Null
            // fields are left out, but overlay is always written.
            val json = LinkedHashMap<String, Any?>()
            statistic.filterName?.let { json["filter"] = it }
            statistic.musicId?.let { json["music"] = it }
            statistic.volume?.let { json["volume"] = it }
            statistic.frameEffectCount?.let { json["effect"] = it }
            statistic.timeEffectCount?.let { json["time_effect"] = it }
            statistic.cropInfo?.let { json["crop"] = it }
            statistic.sceneId?.let { json["scene"] = it }

            json["overlay"] = statistic.overlay
            val paramsJson = gson.toJson(json)
            params.put("params", paramsJson)
        }
    }
}
