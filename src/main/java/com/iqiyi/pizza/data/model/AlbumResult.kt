package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

/**
 * Class that represents the album result fetched from server.
 *
 * @property hasMore If there is more albums to fetch.
 * @property albumList List of albums.
 * @property total Total count of albums.
 */
data class AlbumResult(
    @SerializedName("has_more")
    var hasMore: Boolean,
    val index: Int,
    @SerializedName("list")
    var albumList: List<Album>,
    var total: Long
)
