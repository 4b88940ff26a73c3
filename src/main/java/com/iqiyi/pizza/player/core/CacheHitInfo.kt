/*
 * Reads the hit_cache flag from a JSON string once, when the object is built.
 */
package com.iqiyi.pizza.player.core

import org.json.JSONObject

class CacheHitInfo(cacheJson: String) {

    internal val hitCache: Int?

    init {
        hitCache = try {
            // A missing key gives -1, while bad JSON gives null.
            JSONObject(cacheJson).optInt("hit_cache", -1)
        } catch (ignored: Throwable) {
            // unparsable json leaves the value unset
            null
        }
    }

    fun getHitCache() = hitCache
}
