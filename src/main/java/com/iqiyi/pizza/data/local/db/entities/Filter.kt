/*
 * Mutable record pairing a required id with an optional name and thumbnail.
 */
package com.iqiyi.pizza.data.local.db.entities

data class Filter(
        var id: Long,
        var name: String?,
        var thumbnail: String?
)
