/*
 * Parses a JSON string to read a file name and the "l" field of the first spd_urls entry.
 */
package com.iqiyi.pizza.player.core

import org.json.JSONObject

class OriginFileInfo(
    val originFileName: String
) {

    var fileName: String? = null
        private set
    var spdUrl: String? = null
        private set

    init {
        // runCatching swallows any parse error. If spd_urls is absent, the chained call throws and
        // spdUrl stays null, although fileName may already be set. optString gives an empty string
        // when a key is missing.
        kotlin.runCatching {
            val json = JSONObject(originFileName)
            fileName = json.optString("filename")
            spdUrl = json.optJSONArray("spd_urls").optJSONObject(0).optString("l")
        }
    }
}
