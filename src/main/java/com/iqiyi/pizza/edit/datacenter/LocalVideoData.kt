/*
 * Holds the mutable list of local video models for an edit, empty by default.
 */
package com.iqiyi.pizza.edit.datacenter

import com.iqiyi.pizza.data.model.VideoEditModel

data class LocalVideoData(
        var localVideoList: MutableList<VideoEditModel> = mutableListOf()
)
