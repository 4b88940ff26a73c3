package com.iqiyi.pizza.editdata

import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel

/**
 * LocalImageData
 */
data class LocalImageData(
        val localImageList: MutableList<VideoEditModel> = ArrayList(),
        val preSelectMusic: MusicEditModel? = null,
        val filterId: Int = 0,
        val coverTime: Int = 0,
        val nleDraft: String = ""
)
