/*
 * Wraps a mutable list of local video edit models that starts empty.
 */
package com.iqiyi.pizza.editdata

import com.iqiyi.pizza.data.model.VideoEditModel

data class LocalVideoData(
        val localVideoList: MutableList<VideoEditModel> = mutableListOf<VideoEditModel>()
)
