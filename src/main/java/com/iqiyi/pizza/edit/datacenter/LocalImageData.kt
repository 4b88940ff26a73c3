/*
 * Holds state for editing from local images. By default the list is empty, there is no music, the
 * filter id and cover time are zero, and the draft is an empty string.
 */
package com.iqiyi.pizza.edit.datacenter

import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel

data class LocalImageData(
        var localImageList: MutableList<VideoEditModel> = mutableListOf(),
        var preSelectMusic: MusicEditModel? = null,
        var filterId: Int = 0,
        var coverTime: Int = 0,
        var nleDraft: String = "",
)
