package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

/**
 * Class that represents result of albums.
 *
 * @property resultSize Total result size.
 * @property list List of albums.
 */
data class AlbumsResult(
        @SerializedName("total")
        var resultSize: Int,
        var list: List<Album>
)
