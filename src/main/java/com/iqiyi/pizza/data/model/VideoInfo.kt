/*
 * Summary of a video: id, name, cover, description, play and like counts; every field is nullable.
 */
package com.iqiyi.pizza.data.model

data class VideoInfo(
        var id: Long? = null,
        var name: String? = null,
        var cover: String? = null,
        var description: String? = null,
        var playCount: Long? = null,
        var likeCount: Long? = null
)
