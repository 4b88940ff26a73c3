/*
 * Groups search hits by kind from JSON keys user, feed, audio and album; a kind missing from the
 * response stays null.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class SearchResult(
    @SerializedName("user")
    var userContent: UserResult? = null,
    @SerializedName("feed")
    var feedContent: FeedsResult? = null,
    @SerializedName("audio")
    var audioContent: AudioResult? = null,
    @SerializedName("album")
    var albumContent: AlbumsResult? = null
)
