package com.iqiyi.pizza.data.model

/**
 * The class stores the info of user typed during Edit Album.
 *
 * @property name Album name.
 * @property description Album description.
 * @property coverUrl Album cover URL.
 * @property fileId The id of the album cover file.
 * @property categoryId Album category id.
 * @property privacy Album privacy setting.
 */
data class AlbumEditInfo(
    var name: String = "",
    var description: String = "",
    var coverUrl: String? = null,
    var fileId: String? = null,
    var categoryId: Int? = null,
    var privacy: Int = 0
)
