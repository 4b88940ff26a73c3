package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

/**
 * Raw data model class that represents recommended albums result fetched from server.
 *
 * @property albumList List of recommended albums.
 * @property recAttribute Album recommendation attribute.
 */
data class AlbumRecommendResult(

    @SerializedName("list")
    var albumList: List<Album>,

    @SerializedName("rec_attribute")
    var recAttribute: RecAttribute?

)
